/*
 * Plain data holder for a coupon response: success flag, coupon, dates, description, code and
 * message.
 */
package com.nordeto.market.common;

public class Coupon {
    public boolean sukses;
    public String coupon;
    public String datetrans;
    public String dateclose;
    public String description;
    public String code;
    public String msg;

}
