/*
 * Gson payload for a redeem. It sends user and promocode, and the reply fills valid and msg.
 */
package com.nordeto.market.promotion;

public class RedeemVoucher {
    String user;
    String promocode;
    public boolean valid;
    String msg;
}
