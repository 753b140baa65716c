/*
 * Holds one point package. The adapter uses desc as the row's label.
 */
package com.nordeto.market.buyPoint;

public class BuyPoinOption {
	String code;
	String desc;
	int price;
}
