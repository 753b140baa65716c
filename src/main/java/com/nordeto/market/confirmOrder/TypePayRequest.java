/*
 * Carries two string fields, tipeorder and city, with no behavior.
 */
package com.nordeto.market.confirmOrder;

public class TypePayRequest {
    String tipeorder;
    String city;
}
