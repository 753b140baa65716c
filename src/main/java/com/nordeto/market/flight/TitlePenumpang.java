/*
 * Pairs a string id with a name; a plain holder without methods.
 */
package com.nordeto.market.flight;

class TitlePenumpang {
    String id;
    String name;
}
