/*
 * Holds one airport's name, location, code and country name as text.
 */
package com.nordeto.market.flight;

class AirportsItem {
    public String airport_name;
    public String airport_location;
    public String airport_code;
    public String country_name;
}
