/*
 * Carries one departure flight, mostly as strings. The adapters parse price and komisi as doubles,
 * compare komisi to "0" and baggage to "0 Kg", and use has_food to show or hide the food label.
 */
package com.nordeto.market.flight;

import java.util.List;

public class SearchPergiItem {
    String price;
    String departure_time;
    String arrival_time;
    String airlines_name;
    String transit;
    String arrival_city;
    String departure_city;
    String departure_city_code;
    String departure_airport_name;
    String arrival_city_code;
    String arrival_airport_name;
    String baggage;
    String flight_id;
    String logo;
    boolean has_food;
    String duration;     //durasi perjalanan
    String komisi;
    String hover_transit; //keterangan transit hover
    List<CitylinkKey> keys;
    public String token;

    String return_date;
    String departure_date;
    String supplier_id;
    String price_normal;
    String price_total;
    String vendor;
    DepartureInfo flight_detail_departure;

}
