/*
 * Serves as both the request body (username) and the parsed reply.
 */
package com.nordeto.market.orderHistory;

import java.util.List;

public class HistoryPulsaResponse {
    List<HistoryPulsaItem> transpulsa;
    String baseurl;
    String username;
}
