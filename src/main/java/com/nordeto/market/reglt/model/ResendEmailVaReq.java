/*
 * Request body carrying an email and a pin-cart id.
 */
package com.nordeto.market.reglt.model;

public class ResendEmailVaReq {

    public String email;
    public String id_pin_cart;
}
