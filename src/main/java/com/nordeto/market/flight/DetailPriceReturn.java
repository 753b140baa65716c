/*
 * Holds return per adult, child and infant prices and their totals as strings, mirroring
 * DetailPriceDeparture.
 */
package com.nordeto.market.flight;

class DetailPriceReturn {
    String price_per_adult_return;
    String price_per_child_return;
    String price_per_infant_return;
    String total_adult;
    String total_child;
    String total_infant;
}
