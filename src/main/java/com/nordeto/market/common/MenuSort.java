/*
 * One sort option, holding a code, a title and a filter string.
 */
package com.nordeto.market.common;

public class MenuSort {
    public String code;
    public String title;
    public String filter;
}
