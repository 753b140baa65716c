package com.nordeto.market.CC;

/**
 * Asks for a card payment page (paymentCC) for a cart ("cart") or a register-code order
 * ("registercode").
 */
public class PaymentReq {
    public String codecart;
    public String typetrans;
    public String username;
}
