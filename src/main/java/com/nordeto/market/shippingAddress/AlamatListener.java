/*
 * Callbacks for a chosen, edited or deleted address, plus the boolean setHideCheckAlamat.
 */
package com.nordeto.market.shippingAddress;

import com.nordeto.market.shippingAddress.model.AlamatItem;

public interface AlamatListener {
    void onClick(AlamatItem item);
    void onEdit(AlamatItem item);
    void onDelete(AlamatItem item);
    boolean setHideCheckAlamat();
}
