/*
 * Carries adult, child and infant prices, each kept as a string.
 */
package com.nordeto.market.flight;

class PriceDetail {

    String price_adult;
    String price_child;
    String price_infant;
}
