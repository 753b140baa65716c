/*
 * The form defaults; the activity reads only username, hp, email and subject.
 */
package com.nordeto.market.orderHistory;

import com.nordeto.market.common.HistoryOrderItem;

import java.util.List;

public class ReturFormResponse {
    String email;
    String name;
    String username;
    String[] subject;
    List<HistoryOrderItem> cart;
    String hp;
}
