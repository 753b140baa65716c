package com.nordeto.market.common;

/**
 * One category entry; every field, jumsub included, is a string.
 */
public class Category {
    public String code;
    public String jumsub;
    public String pic;
    public String title;
    public String from;

}
