/*
 * Summarises a departure offer: airline, airports, times, baggage and totals, with segment details
 * in flight_info and nested price breakdown, insurance and price detail objects. Unlike
 * DepartureFlightInfo, check_in_baggage_size here is an int and meal is a boolean.
 */
package com.nordeto.market.flight;

import java.util.List;

class DepartureInfo {
    String airlines_name;
    String arrival_airport_name;
    String arrival_city;
    String arrival_time;
    String baggage;
    String check_in_baggage;
    int check_in_baggage_size;
    String check_in_baggage_unit;
    String departure_airport_name;
    String departure_city;
    String departure_time;
    DetailPriceDeparture detail_price_departure;
    String flight_id;
    List<DepartureFlightInfo> flight_info;
    String flight_number;
    Insurance insurance;
    String logo;
    boolean meal;
    PriceDetail price_detail;
    String supplier_id;
    String terminal;
    String total_price;
    String total_price_normal;
    String transit;
}
