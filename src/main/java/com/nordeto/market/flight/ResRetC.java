/*
 * Same shape as ResRetA: a name and a string id.
 */
package com.nordeto.market.flight;

class ResRetC {
    String name;
    String id;
}
