/*
 * Wrapper that holds a list of Breadcrumb entries in one field.
 */
package com.nordeto.market.common;

import java.util.List;

public class Breadcrumbs {
    public List<Breadcrumb> breadcrumbs;
}
