/*
 * Callback that receives two filter strings, maskapaiFilter and typeFilter, through
 * onTerapkanClick.
 */
package com.nordeto.market.flight;

public interface FlightFilterInterface {
    void onTerapkanClick(String maskapaiFilter, String typeFilter);
}
