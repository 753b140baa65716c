/*
 * Data holder of string product attributes; title, code and normalprice are public and the rest
 * package-private.
 */
package com.nordeto.market.detailProduct;

public class Product {

    public String title;
    public String code;
    String desc;
    String stock;
    public String normalprice;
    String saleprice;
    String disc;
    String pic;
    String condition;
    String tipeorder;
    String msgprod;

    String idtab;
    String tabname;
}
