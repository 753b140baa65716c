/*
 * Summary of one flight option, with prices kept as strings, its segments in flight_info and a
 * price breakdown in detail_price_return.
 */
package com.nordeto.market.flight;

import java.util.List;

class ReturnInfo {
    Insurance insurance;
    String logo;
    String baggage;
    String check_in_baggage;
    String check_in_baggage_unit;
    /**
     * Here baggage size is an int and meal a boolean, while ReturnFlightInfo keeps both as
     * strings.
     */
    int check_in_baggage_size;
    boolean meal;
    String terminal;
    String total_price;
    String departure_time;
    String airlines_name;
    String arrival_time;
    String departure_airport_name;
    String arrival_airport_name;
    String departure_city;
    String arrival_city;
    String supplier_id;
    String flight_number;
    String flight_id;
    String transit;
    String total_price_normal;
    List<ReturnFlightInfo> flight_info;
    DetailPriceReturn detail_price_return;


}
