/*
 * Describes a booked departure with adult, child and infant prices, fees, status, subtotal and
 * segment list; ajukancancel is a boolean flag.
 */
package com.nordeto.market.flight;

import java.util.List;

class FlightDeparture {
    boolean ajukancancel;
    String baggage_fee;
    List<FlightInfoDep> flight_info;
    String id_booking_detail;
    String price_adult;
    String price_child;
    String price_infant;
    String status;
    String subtotal;
    String tax_and_charge;
}
