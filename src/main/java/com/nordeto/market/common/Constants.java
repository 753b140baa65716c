/*
 * Process-wide static state: two header constants, the current AccessToken, and mutable order data
 * such as cart items, subtotals, note, price, promo code and tab ids, which any code may read or
 * overwrite.
 */
package com.nordeto.market.common;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String secretHeader="SECRET_HEADER_PLACEHOLDER";
    public static final String secretUser="SECRET_USER_PLACEHOLDER";
    public static AccessToken token;
    /**
     * Only cartItems starts non-null; the other fields hold null or zero until assigned.
     */
    public static List<CartItem> cartItems = new ArrayList();
    public static String tipeorder;
    public static double subtotalNormal;
    public static double subtotalSale;
    public static double subtotaladdprice;
    public static String note;
    public static String price;
    public static String typeprice;
    public static String from;
    public static int subtotalpoint;
    public static String promocode;
    public static String idtab;
    public static String idtabsearch;
}
