/*
 * Carries the flight detail result: a validity flag and message, departure and return info,
 * nationality, title and area code lists, a Requireds object, insurance, cart id, totals, price
 * breakdown and contact.
 */
package com.nordeto.market.flight;

import java.util.ArrayList;
import java.util.List;

class FlightDetailResponse {
    boolean valid;
    String msg;
    DepartureInfo departure_info;
    ReturnInfo return_info;
    ArrayList<Nationality> nationalityList;
    String total_price;
    String total_price_normal;
    Requireds requireds;
    List<TitlePenumpang> title_adult;
    List<TitlePenumpang> title_child;
    List<TitlePenumpang> title_infant;
    List<TitlePenumpang> title_contact;
    Insurance insurance;
    String id_cart;
    List<AreaCode> areacodeList;
    DetailPrice detail_price_help;
    ContactList contactList;


}
