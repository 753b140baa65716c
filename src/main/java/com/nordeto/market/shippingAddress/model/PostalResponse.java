/*
 * Holds kecamatan, address, city and province strings plus a list of PostalCode entries.
 */
package com.nordeto.market.shippingAddress.model;

import java.util.List;

public class PostalResponse {
    public String kecamatan;
    public String address;
    public List<PostalCode> kodepos;
    public String city;
    public String province;
}
