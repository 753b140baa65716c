/*
 * Pairs two key strings, both null until assigned; FlightBooking holds lists of these.
 */
package com.nordeto.market.flight;

class CitylinkKey {
    String key1;
    String key2;
}
