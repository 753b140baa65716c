/*
 * Serves as both the merchant-check request body and its decoded reply.
 */
package com.nordeto.market.toko;

public class CheckMerchant {
    public String code;
    public String message;
    public String idsupplier;
}
