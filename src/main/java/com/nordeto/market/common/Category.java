package com.nordeto.market.common;

import java.io.Serializable;

/**
 * One category entry; every field, jumsub included, is a string. Serializable, as the
 * Categories that holds it is.
 */
public class Category implements Serializable {
    public String code;
    public String jumsub;
    public String pic;
    public String title;
    public String from;

}
