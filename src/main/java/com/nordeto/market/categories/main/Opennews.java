/*
 * One news item. Serializable lets the whole object pass as an Intent extra, and action decides
 * what a tap opens.
 */
package com.nordeto.market.categories.main;

import java.io.Serializable;

public class Opennews implements Serializable {
    public String action;
    public String typeorder;
    public String logotoko;
    public String idtab;
    public String baseurl;
    public String content;
    public String image;
    public String idproduct;
    public String citytoko;
    public String title;
}
