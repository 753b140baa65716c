/*
 * Holds a list of suppliers, a base URL string and an int jumitempage.
 */
package com.nordeto.market.search;

import java.util.List;

public class Suppliers {
    List<Supplier> prod;
    String baseurl;
    int jumitempage;
}
