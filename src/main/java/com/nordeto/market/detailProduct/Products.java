/*
 * Groups one product's variants, images, product record and image base URL with its city, tab and
 * order fields.
 */
package com.nordeto.market.detailProduct;

import java.util.List;

public class Products {

    String supplier;
    String code;
    List<ProductDetails> proddet;
    List<ProductImages> prodimg;
    Product prod;
    String baseurl;
    String orderto_city;
    List<String> sort_city;

    public String lifetimeid;
    public String idtab;
    String tipeorder;

}
