/*
 * Holds an insurance offer: a note, total and per-passenger prices as text, and whether insurance
 * applies.
 */
package com.nordeto.market.flight;

class Insurance {
    String note;
    String price_total;
    String price_per_pax;
    boolean is_insurance;
}
