/*
 * Callbacks for changing the courier of an address at a position from a courier list, for courier
 * info, and for a check click.
 */
package com.nordeto.market.reglt;

import com.nordeto.market.shippingAddress.model.CourierItemRegister;

import java.util.List;

interface ExpandAddressStep1Listener {
    void onUbahKurirClick(int position, int shippingId, List<CourierItemRegister> courierList, ShippingAddressRegister address);

    void onInfoClick(CourierItemRegister itemCourier);

    void onCheckClick();
}
