/*
 * Tap callback used by SearchItemPulangAdapter; it is package-private and distinct from
 * SearchItemPulangAdapter2's nested listener.
 */
package com.nordeto.market.flight;

interface SearchPulangListener {
    void onClick(SearchPulangItm searchPulangItm);
}
