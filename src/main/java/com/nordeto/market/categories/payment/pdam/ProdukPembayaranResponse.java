/*
 * A product-list response holding a type, a base URL, mobile values, a list of mobile strings and
 * the products.
 */
package com.nordeto.market.categories.payment.pdam;

import java.util.ArrayList;
import java.util.List;

public class ProdukPembayaranResponse {
    public String type;
    public String baseurl;
    public String mobile;
    public ArrayList<String> histmobile;
    public List<ProdukPembayaran> data;
}
