/*
 * Callback taking a chosen baggage option and the flight row it belongs to.
 */
package com.nordeto.market.flight;

interface BaggageListener {
    void onItemSelected(ResDepA mBaggageItem, Departure_baggage_a mDepBaggage);
}
