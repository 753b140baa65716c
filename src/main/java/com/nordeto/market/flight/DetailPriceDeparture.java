/*
 * Holds departure per adult, child and infant prices and their totals as strings; DepartureInfo
 * carries one.
 */
package com.nordeto.market.flight;

class DetailPriceDeparture {
    String price_per_adult_departure;
    String price_per_child_departure;
    String price_per_infant_departure;
    String total_adult;
    String total_child;
    String total_infant;
}
