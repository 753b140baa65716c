/*
 * Plain credential record: fixed client id, secret and scope, the tokens and login fields, device
 * and location details, and a server message and registration flag.
 */
package com.nordeto.market.common;

//kredensial yang menampung akses token dan refreshtoken
public class AccessToken {
    /**
     * Final and set inline, so every instance carries the same three values.
     */
    public final String client_id = "YOUR_CLIENT_ID";
    public final String client_secret = "YOUR_CLIENT_SECRET";
    public final String scope = "klikmarket";

    public String access_token;
    public String token_type;
    public String refresh_token;
    public String username;
    public String password;
    public String grant_type;
    public String device;
    public String device_name;
    public String device_os;
    public String latitude;
    public String longitude;

    public String message;
    public boolean is_new_register_amaze;
}
