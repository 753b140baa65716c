/*
 * Holds a booking's price breakdown as strings: per adult, child and infant prices for each leg,
 * totals per passenger type, baggage split by leg, insurance and per-leg totals.
 */
package com.nordeto.market.flight;

class DetailPrice {
    String price_per_adult_departure;
    String price_per_adult_return;
    String price_per_child_departure;
    String price_per_child_return;
    String price_per_infant_departure;
    String price_per_infant_return;
    String total_adult;
    String total_baggage;
    String total_baggage_departure;
    String total_baggage_return;
    String total_child;
    String total_departure;
    String total_infant;
    String total_insurance;
    String total_return;
}
