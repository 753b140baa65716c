/*
 * Callbacks for plus, minus and quantity changes on a DataLtBonus, and for editing an AlamatItem
 * by position and shipping id.
 */
package com.nordeto.market.reglt;

import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.model.AlamatItem;

interface ExpandAddressListener {
    void onPlusClick(DataLtBonus dataLtBonus);
    void onMinClick(DataLtBonus dataLtBonus);
    void onUbahJumlah(DataLtBonus dataLtBonus);
    void onEdit(int position, int shippingId, AlamatItem item);
}
