/*
 * Public-field request object: seven string fields and one boolean isroundtrip flag, with no
 * behaviour.
 */
package com.nordeto.market.flight.fare;

public class FareRequest {

    public String dari;
    public String ke;
    public String pergi;
    public String pulang;
    public boolean isroundtrip;
    public String dewasa;
    public String anak;
    public String bayi;
}
