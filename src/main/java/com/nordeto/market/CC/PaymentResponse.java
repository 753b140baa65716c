package com.nordeto.market.CC;

/**
 * Reply of paymentCC: the payment page url when valid, else msg.
 */
public class PaymentResponse {
    public boolean valid;
    public String url;
    public String msg;
}
