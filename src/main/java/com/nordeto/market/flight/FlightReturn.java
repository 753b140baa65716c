/*
 * Groups one booking detail's status, subtotal, tax, fees and per-passenger prices as strings,
 * with a boolean ajukancancel and its FlightInfoRet legs.
 */
package com.nordeto.market.flight;

import java.util.List;

class FlightReturn {
    String status;

    String id_booking_detail;

    String subtotal;

    boolean ajukancancel;

    String tax_and_charge;

    String baggage_fee;

    List<FlightInfoRet> flight_info;

    String price_adult;

    String price_child;

    String price_infant;
}
