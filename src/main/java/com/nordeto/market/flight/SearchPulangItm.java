/*
 * Carries one return flight for the Pulang adapters. price must parse as a double where it is
 * shown, and komisi and baggage must be non-null for SearchItemPulangAdapter's binding.
 */
package com.nordeto.market.flight;

public class SearchPulangItm {
    String supplier_id;
    String price;
    String price_normal;
    String price_total;
    String departure_time;
    String arrival_time;
    String airlines_name;
    String transit;
    public String vendor;
    String baggage;
    String flight_id;
    String logo;
    boolean has_food;
    String duration;     //durasi perjalanan
    String hover_transit; //keterangan transit hover
    ReturnInfo flight_detail_return;
    String departure_city_code;
    String arrival_city_code;
    String komisi;
    String token;
}
