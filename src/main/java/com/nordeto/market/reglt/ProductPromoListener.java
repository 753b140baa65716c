/*
 * Callbacks given to the promo adapter; the activity implements two.
 */
package com.nordeto.market.reglt;

import com.nordeto.market.reglt.model.DataLtBonus;

public interface ProductPromoListener {
    void onTotalUpdate();
    void onKomisiUpdate();
    void onUbahJumlah(DataLtBonus item);
}
