/*
 * One filter from the server: its code, value, title and city, plus the list of options for choice
 * filters.
 */
package com.nordeto.market.common;

import java.util.List;

public class MenuFilter {
    public String code;
    public String value;
    public String title;
    public String city;
    public List<ListChooseFilter> list_choose;
}
