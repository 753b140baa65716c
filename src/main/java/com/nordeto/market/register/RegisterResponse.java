/*
 * Gson shape used both as the registration request and as its decrypted reply.
 */
package com.nordeto.market.register;

public class RegisterResponse {
    String username;
    String fullname;
    String password;
    String email;
    String referral;
    String mobile;
    boolean sukses;
    String msg;
    String baseurl;
    String ref="";
    boolean iswallet;
}
