/*
 * Holds one contact's area code, email, full name and mobile as strings; FlightDetailResponse
 * carries one.
 */
package com.nordeto.market.flight;

class ContactList {
    String area_code;
    String email;
    String fullname;
    String mobile;
}
