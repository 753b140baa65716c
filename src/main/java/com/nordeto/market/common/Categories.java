/*
 * Serializable holder for a titled list of Category entries, together with its type, source, item
 * type, base URL and tab id.
 */
package com.nordeto.market.common;

import java.io.Serializable;
import java.util.List;

public class Categories implements Serializable{
    public String type;
    public String baseurl;
    public String from;
    public String itemtype;
    public String title;
    public List<Category> cat;
    public String idtab;

}
