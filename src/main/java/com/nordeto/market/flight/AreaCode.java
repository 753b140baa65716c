/*
 * Pairs an id with a display label, both as text.
 */
package com.nordeto.market.flight;

class AreaCode {
    String id;
    String label;
}
