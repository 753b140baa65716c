/*
 * Describes one flight segment, with every value held as a string, including dates, times and
 * baggage size. The departure and arrival dates each also have a _str form.
 */
package com.nordeto.market.flight;

class ReturnFlightInfo {
    String flight_number;
    String meal;
    String departure_time;
    String airlines_name;
    String arrival_time;
    String departure_airport;
    String arrival_airport;
    String departure_city;
    String departure_city_code;
    String departure_date;
    String departure_date_str;
    String arrival_city_code;
    String check_in_baggage_unit;
    String check_in_baggage;
    String check_in_baggage_size;
    String arrival_city;
    String arrival_date;
    String arrival_date_str;
    String logo;
    String flight_class;
    String duration_hour;
    String terminal;
    String transit_arrival_text_city;

}
