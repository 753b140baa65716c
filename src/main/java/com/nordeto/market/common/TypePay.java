/*
 * Public-field holder with one double, five strings and three boolean flags; it has no logic.
 */
package com.nordeto.market.common;

public class TypePay {

    public double persen;
    public String type;
    public String namepay;
    public String desc;
    public boolean ispartialpayment;
    public boolean dropship;
    public boolean button;
    public String fee;
    public String no_va;
}
