/*
 * Pairs an int baggage value with an int id; both default to zero.
 */
package com.nordeto.market.flight;

public class ReqBaggage {

    int baggage;
    int id;
}
