/*
 * Gson model used both as the request body (user) and as the reply (cart list).
 */
package com.nordeto.market.orderHistory;

import com.nordeto.market.common.HistoryOrderItem;

import java.util.List;

public class HistoryOrderResponse {
    String user;
    List<HistoryOrderItem> cart;
}
