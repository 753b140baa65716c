/*
 * Data holder with no logic: price and fee strings, a boolean flag, departure and return flight
 * objects, and lists of payment methods and per-leg flight info.
 */
package com.nordeto.market.flight;

import java.util.List;

class SmartRoundTrip {
    String subtotal,
    baggage_fee,
    tax_and_charge,
    note;
    boolean ajukancancel;

    FlightDeparture flight_departure;
    FlightReturn flight_return;
    List<PaymentMethod> listtyepayment;
    List<FlightInfoDep> departure_flight_info;
    List<FlightInfoRet> return_flight_info;

    String price_adult,
            price_child,
            price_infant;
}
