/*
 * Pairs two SubFilterFlight groups, maskapai and transit, each null until assigned.
 */
package com.nordeto.market.flight;

class FilterFlight {
    SubFilterFlight maskapai;
    SubFilterFlight transit;
}
