/*
 * Data holder pairing a list of PreCategory entries with a title and several string fields.
 */
package com.nordeto.market.categories;

import java.util.List;

class PreCategories {
    public List<PreCategory> cat;
    public String title;
    public String idtab;
    public String itemtype;
    public String from;
    public String baseurl;
    public String type;
}
