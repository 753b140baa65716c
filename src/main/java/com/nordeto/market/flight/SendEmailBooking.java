/*
 * Holds a booking id and a type as two public string fields.
 */
package com.nordeto.market.flight;

class SendEmailBooking {
    public String idbooking;
    public String type;
}
