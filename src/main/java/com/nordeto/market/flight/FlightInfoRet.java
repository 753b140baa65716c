/*
 * Carries the same string fields as FlightInfoDep, one for one, and is the element type of the
 * flight_info list that FlightReturn holds for its legs.
 */
package com.nordeto.market.flight;

class FlightInfoRet {
    String airlines_image;

    String terminal;

    String flight_subclass;

    String flight_class;

    String airlines_name;

    String departure_airport;

    String arrival_date;

    String check_in_baggage;

    String flight_number;

    String arrival_airport;

    String transit_arrival_text_city;

    String arrival_city;

    String departure_city;

    String duration_hour;

    String departure_time;

    String arrival_time;

    String departure_date;
}
