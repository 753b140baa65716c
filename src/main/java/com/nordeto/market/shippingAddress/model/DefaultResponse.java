/*
 * Plain holder of five string fields, all null until assigned, with no behavior.
 */
package com.nordeto.market.shippingAddress.model;

public class DefaultResponse {
    public String status;
    public String message;
    public String success;
    public String msg;
    public String id;
}
