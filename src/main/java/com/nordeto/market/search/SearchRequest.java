/*
 * Plain holder for the string fields of a search request.
 */
package com.nordeto.market.search;

public class SearchRequest {
    String page;
    String search;
    String idtab;
    String category;
    String filter;
    String sort;
}
