/*
 * Callbacks through which the payment option list reports the chosen payment type.
 */
package com.nordeto.market.confirmOrder;

import com.nordeto.market.common.TypePay;

public interface PaymentInterface {
    void updateTotalPrice(TypePay typePay);
    void update( TypePay typePay , String pricecod);
    void updatePaymentButton(TypePay typePay);
}
