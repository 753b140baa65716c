/*
 * Matches a JSON object whose "filter" array lists the filters; FilterActivity parses the server
 * reply into it.
 */
package com.nordeto.market.common;

import java.util.List;

public class MenuFilters {
    public List<MenuFilter> filter;
}
