/*
 * Holds a single array of province strings, null until assigned.
 */
package com.nordeto.market.shippingAddress.model;

public class ProvinceResponse {
    public String[] province;
}
