/*
 * Gson payload for the redeem history. The request sends user, and the reply fills coupon.
 */
package com.nordeto.market.redeemvoucher;

import com.nordeto.market.common.Coupon;

import java.util.List;

public class HistoryReedemVoucher {
	String user;
	List<Coupon> coupon;
}
