/*
 * Gson target for the official store screen: a shared image base URL and the store entries.
 */
package com.nordeto.market.categories.main;

import java.io.Serializable;
import java.util.List;

public class Officialstore implements Serializable {
    public String baseurl;
    public List<Offstore> officialstore;
}
