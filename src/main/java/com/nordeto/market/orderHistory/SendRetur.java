package com.nordeto.market.orderHistory;

/**
 * The request body for a return; the reply reuses this type, and only valid and msg are read from
 * it.
 */
public class SendRetur {
    public String subject;
    public String nocart;
    public String hp;
    public String email;
    public String ket;
    public boolean valid;
    public String msg;
}
