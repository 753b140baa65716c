/*
 * Serializable price option of a cart item: price, bv, point, addprice and codeprice, all strings.
 */
package com.nordeto.market.common;

import java.io.Serializable;

public class CartItemPrice implements Serializable {
    public String price;
    public String bv;
    public String point;
    public String addprice;
    public String codeprice;
}
