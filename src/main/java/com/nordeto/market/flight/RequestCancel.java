/*
 * Holds a flight type and a status, both strings that default to null.
 */
package com.nordeto.market.flight;

class RequestCancel {
    String type_flight,status;
}
