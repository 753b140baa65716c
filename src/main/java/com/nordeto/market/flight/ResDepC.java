/*
 * Like ResDepA but with a string id and no selected flag.
 */
package com.nordeto.market.flight;

class ResDepC {
    String name;
    String price;
    String id;
}
