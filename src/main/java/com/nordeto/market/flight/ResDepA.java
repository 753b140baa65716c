/*
 * Baggage option with a name, a price, an int id and a selected flag.
 */
package com.nordeto.market.flight;

class ResDepA {
    String name;
    String price;
    int id;
    boolean selected;
}
