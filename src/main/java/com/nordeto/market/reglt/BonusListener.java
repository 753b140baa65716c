/*
 * Callback interface with one boolean query and two argument-free update notifications.
 */
package com.nordeto.market.reglt;

public interface BonusListener {
    boolean getIsCUstomPin();
    void onTotalUpdate();
    void onKomisiUpdate();
}
