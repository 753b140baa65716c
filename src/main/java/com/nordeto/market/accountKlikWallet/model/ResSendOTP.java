/*
 * A plain holder of four public fields; the booleans default to false and time to zero.
 */
package com.nordeto.market.accountKlikWallet.model;

public class ResSendOTP {
    public int time;
    public boolean button_request_otp;
    public String msg;
    public boolean valid;
}
