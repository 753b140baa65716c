/*
 * Plain holder for lifetime id, product detail code and base URL.
 */
package com.nordeto.market.cart;

public class CartItems {
    String lifetimeid;
    String codeproductdet;
    String baseurl;
}
