package com.nordeto.market.common;

import com.nordeto.market.memberlifetime.model.LifetimeDefaultData;

import java.util.List;

/**
 * A product list request (page, sort, filter, category, tab, city) and its reply (the page of
 * products, the page size and the image base address).
 */
public class Products {
    public String page;
    public String sort;
    public String filter;
    public String tipe;
    public String typecat;
    public String valuecat;
    public String idtab;
    public String city;
    public String lifetimeid;

    public List<Product> prod;
    public String baseurl;
    public int jumitempage;
    public boolean valid;
    public String msg;
    public LifetimeDefaultData info_lifetime;
}
