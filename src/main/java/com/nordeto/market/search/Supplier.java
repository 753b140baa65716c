/*
 * Holds one supplier's id, shop name, picture path and city.
 */
package com.nordeto.market.search;

public class Supplier {
    String idsupp;
    String nameshop;
    String pic;
    String city;
}
