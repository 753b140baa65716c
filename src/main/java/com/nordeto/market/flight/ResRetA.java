/*
 * Holds only a name and a string id, with no price field.
 */
package com.nordeto.market.flight;

class ResRetA {
    String name;
    String id;
}
