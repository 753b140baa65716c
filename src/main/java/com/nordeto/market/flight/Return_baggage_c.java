/*
 * Same as Return_baggage_a, except that its options are ResRetC entries.
 */
package com.nordeto.market.flight;

import java.util.List;

class Return_baggage_c {
    String logo;
    String label_info_1;
    String label_flight;
    String label_info_2;
    boolean mandatory;
    List<ResRetC> baggages;

}
