/*
 * Gson target for the decrypted replies to the code, verify and update requests.
 */
package com.nordeto.market.Verfication.model;

public class ResGetCode {
    public boolean button_request_otp;
    public String msg;
    public int time;
    public String tipeverifikasi;
    public boolean valid;
}
