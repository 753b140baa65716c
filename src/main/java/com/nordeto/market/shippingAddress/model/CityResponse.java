/*
 * Pairs one province string with an array of city strings, with no behavior.
 */
package com.nordeto.market.shippingAddress.model;

public class CityResponse {
    public String[] city;
    public String province;
}
