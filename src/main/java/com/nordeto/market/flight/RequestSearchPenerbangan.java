/*
 * Search request with token, route, dates, passenger counts and vendor, all public strings.
 */
package com.nordeto.market.flight;

public class RequestSearchPenerbangan {

    public String token,departure,arrival,departure_date,return_date,child,adult,infant,vendor;
}
