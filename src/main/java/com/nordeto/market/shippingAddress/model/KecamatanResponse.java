/*
 * Pairs a city and a province string with an array of kecamatan strings.
 */
package com.nordeto.market.shippingAddress.model;

public class KecamatanResponse {
    public String city;
    public String[] kecamatan;
    public String province;
}
