/*
 * Public id and name_vendor strings; a plain holder without any methods.
 */
package com.nordeto.market.flight;

class VendorFlight {
    public String id;
    public String name_vendor;
}
