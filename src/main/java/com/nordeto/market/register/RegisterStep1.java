/*
 * Gson body for step one: username, phone, device ID, token.
 */
package com.nordeto.market.register;

public class RegisterStep1 {
    public String username;
    public String mobile;
    public String noph;
    public String token;
}
