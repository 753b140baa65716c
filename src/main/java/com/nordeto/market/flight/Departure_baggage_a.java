package com.nordeto.market.flight;

import java.util.List;

/**
 * Groups ResDepA baggage options for one flight with labels and a mandatory flag; baggageSelected
 * starts at zero.
 */
class Departure_baggage_a {
    String addons_baggage_id;
    List<ResDepA> baggages;
    String label_flight;
    String label_info_1;
    String label_info_2;
    String logo;
    boolean mandatory;
    int baggageSelected = 0;
}
