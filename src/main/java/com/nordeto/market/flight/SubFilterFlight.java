/*
 * Holds two string lists, departure and returns, without any behaviour.
 */
package com.nordeto.market.flight;

import java.util.List;

class SubFilterFlight {
    List<String> departure;
    List<String> returns;
}
