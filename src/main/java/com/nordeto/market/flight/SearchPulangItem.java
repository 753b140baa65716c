/*
 * Holds plain return-flight fields. Unlike SearchPulangItm, its has_food is a String and it has no
 * city codes or commission.
 */
package com.nordeto.market.flight;

public class SearchPulangItem {
    String price;
    String departure_time;
    String arrival_time;
    String airlines_name;
    String transit;
    String baggage;
    String flight_id;
    String logo;
    String has_food;
    String duration;     //durasi perjalanan
    String hover_transit; //keterangan transit hover
}
