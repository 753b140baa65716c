/*
 * Holds a title string and a boolean check flag, without methods.
 */
package com.nordeto.market.flight;

class Sub2FilterFlight {
    String title;
    boolean check;
}
