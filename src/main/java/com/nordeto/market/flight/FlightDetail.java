/*
 * Holds flight detail values: sell keys, code and message, departure and return info, supplier and
 * flight ids, dates, passenger counts and leg totals. Token and token are distinct fields. valid
 * is a Boolean, so it can be null.
 */
package com.nordeto.market.flight;

public class FlightDetail {
    String Token;
    String DepartureJourneySellKey;
    String ReturnJourneySellKey;
    String DepartureFareSellKey;
    String ReturnFareSellKey;

    String token;
    String code;
    String msg;
    DepartureInfo flight_detail_departure_help;
    ReturnInfo flight_detail_return_help;
    public String vendor;
    public String dep_supplier_id;
    String ret_supplier_id;
    String dep_flight_id;
    String ret_flight_id;
    String dep_date;
    String ret_date;
    String adult;
    String child;
    String infant;
    String dep_total_price;
    String ret_total_price;
    Boolean valid;
}
