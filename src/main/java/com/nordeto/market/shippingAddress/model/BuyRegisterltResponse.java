/*
 * Plain holder of four string fields, all null until assigned, with no behavior.
 */
package com.nordeto.market.shippingAddress.model;

public class BuyRegisterltResponse {
    public String wallet;
    public String valid;
    public String msg;
    public String errorcode;
}
