/*
 * Plain holder for a payment method's id and name.
 */
package com.nordeto.market.flight;

class PaymentMethod {

    String id;
    String name;
}
