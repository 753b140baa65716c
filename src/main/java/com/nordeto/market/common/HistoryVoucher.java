/*
 * Pairs a user value with the list of Coupon entries for it.
 */
package com.nordeto.market.common;

import java.util.List;

public class HistoryVoucher {
    public String user;
    public List<Coupon> voucher;
}
