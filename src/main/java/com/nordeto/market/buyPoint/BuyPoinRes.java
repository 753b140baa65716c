/*
 * Gson fills this purchase response by matching JSON keys to these field names, so renaming a
 * field breaks its mapping. listbuypoint holds the package options.
 */
package com.nordeto.market.buyPoint;

import com.nordeto.market.common.TypePay;

import java.util.List;

public class BuyPoinRes {
	String msg;
	boolean sukses;
	String codepay;
	List<TypePay> typepaybuypoint;
	String codepoint;
	 String codebuy;
	String point;
	int wallet;
	String user;
	boolean isexitspin;
	boolean use_pin;
	String pin;
	List<BuyPoinOption> listbuypoint;
}
