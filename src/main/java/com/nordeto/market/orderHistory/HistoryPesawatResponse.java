/*
 * Gson wrapper whose data list backs HistoryPesawatAdapter. If the reply lacks data, the field
 * stays null.
 */
package com.nordeto.market.orderHistory;

import java.util.List;

public class HistoryPesawatResponse {
    List<HistoryPesawatItem> data;
}
