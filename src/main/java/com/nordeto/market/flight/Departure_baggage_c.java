/*
 * Groups ResDepC baggage options for one flight with labels and a mandatory flag, without
 * Departure_baggage_a's id or selection fields.
 */
package com.nordeto.market.flight;

import java.util.List;

class Departure_baggage_c {
    List<ResDepC> baggages;
    String label_flight;
    String label_info_1;
    String label_info_2;
    String logo;
    boolean mandatory;
}
