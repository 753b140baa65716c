/*
 * Holds the airport list, one AirportsItem per entry.
 */
package com.nordeto.market.flight;

import java.util.List;

public class AirportResponse {
    List<AirportsItem> airportlist;
}
