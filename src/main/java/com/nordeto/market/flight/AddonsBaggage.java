/*
 * Pairs a baggage text with the flight it applies to.
 */
package com.nordeto.market.flight;

class AddonsBaggage {
    String baggage;
    String flight;
}
