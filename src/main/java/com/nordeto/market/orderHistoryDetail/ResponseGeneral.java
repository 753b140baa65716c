/*
 * Generic reply holding a message and a valid flag.
 */
package com.nordeto.market.orderHistoryDetail;

class ResponseGeneral {
    String msg;
    boolean valid;
}
