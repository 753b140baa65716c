/*
 * Wraps the push token string that LoginActivity encrypts and sends after login.
 */
package com.nordeto.market.login;

public class FirebaseReq {
    String firebaseid;
}
