/*
 * Plain data for a purchase: totals, prices, points, fees, wallet and payment choices, delivery
 * details and promo code, the bought CartItem list in codeproductdet, and ongkir as the only int.
 */
package com.nordeto.market.common;

import java.util.List;

public class Buy {
    public String noph;
    public String totprice;
    public String typeprice;
    public String pin;
    public boolean usewallet;
    public String wallet;
    public String wallet_coin;
    public String fixprice;
    public String fixpoint;
    public String totpoint;
    public String lifetimeid;
    public String totaladdprice;
    public String adminfee;
    public String grandtotalbv;
    public String typepay;
    public String sendto;
    public String insurance;
    public String dropship;
    public String user;
    public String promocode;
    public List<CartItem> codeproductdet;
    public String idtab;
    public int ongkir;
}
