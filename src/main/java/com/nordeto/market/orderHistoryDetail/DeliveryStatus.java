/*
 * Holds a single delivery-status string, set once by the constructor.
 */
package com.nordeto.market.orderHistoryDetail;

public class DeliveryStatus {
    String deliveryStatus;

    public DeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
