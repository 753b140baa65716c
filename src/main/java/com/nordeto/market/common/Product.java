package com.nordeto.market.common;

/**
 * One product card of a list reply (Products.prod); isFav is set locally from the favourites
 * table.
 */
public class Product {
    public String code;
    public String title;
    public String pic;
    public String normalprice;
    public String saleprice;
    public String saleprice2;
    public String disc;
    public String offers;
    public String labeljudul;
    public String tipeorder;
    public boolean isFav;
}
