/*
 * Plain holder of three strings, name, code and city, with no behavior.
 */
package com.nordeto.market.shippingAddress.model;

public class PostalCode {
    public String name;
    public String code;
    public String city;
}
