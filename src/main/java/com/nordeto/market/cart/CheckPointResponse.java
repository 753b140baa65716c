/*
 * Holds a point check reply: validity, points, user and message.
 */
package com.nordeto.market.cart;

public class CheckPointResponse {
    public String valid;
    String point;
    String user;
    String msg;
}
