/*
 * Holds one flight search result: departure and return lists, a token, flight detail, filter data,
 * a message and a validity flag.
 */
package com.nordeto.market.flight;

import java.util.List;

public class SearchPenerbanganResponse {
    public List<SearchPergiItem> departures;
    public String token;
    public List<SearchPulangItm> returns;
    public FlightDetailResponse detail_flight;
    public FilterFlight filter;
    String msg;
    boolean valid;

}
