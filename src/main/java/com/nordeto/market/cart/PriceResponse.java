/*
 * Decrypted price reply; PaymentChooserActivity reads index 0 of each array as the normal price
 * and index 1 as the sale price.
 */
package com.nordeto.market.cart;

import com.nordeto.market.common.CartItem;

import java.util.List;

public class PriceResponse {
    boolean valid;
    int[] totalprice;
    int[] totalpoint;
    int[] totaladdprice;
    String[] note;
    String msg;
    List<CartItem> proddet; //array of product detail
    int[] tampil;
    int jumtypeprice;
}
