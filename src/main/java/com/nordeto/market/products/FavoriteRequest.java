/*
 * Package-private data holder of three strings: code, page and sort.
 */
package com.nordeto.market.products;

public class FavoriteRequest {
    String code;
    String page;
    String sort;
}
