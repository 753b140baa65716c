/*
 * Carries two package-private strings, codecart and idshipp.
 */
package com.nordeto.market.orderHistoryDetail;

class ConfirmOrderRequest {
    String codecart;
    String idshipp;
}
