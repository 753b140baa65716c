/*
 * Holds the sort options under the sortby field.
 */
package com.nordeto.market.common;

import java.util.List;

public class MenuSorts {
    public List<MenuSort> sortby;
}
