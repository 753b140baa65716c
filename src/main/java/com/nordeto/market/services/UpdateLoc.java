/*
 * Public string fields of a location update: city, province, coordinates, message and success.
 */
package com.nordeto.market.services;

public class UpdateLoc {
    public String city;
    public String msg;
    public String success;
    public String latitude;
    public String longitude;
    public String province;
}
