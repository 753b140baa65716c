/*
 * Baggage choices for one flight, with labels and a mandatory flag, listing ResRetA options.
 */
package com.nordeto.market.flight;

import java.util.List;

class Return_baggage_a {
    String logo;
    String label_info_1;
    String label_flight;
    String label_info_2;
    boolean mandatory;
    List<ResRetA> baggages;

}
