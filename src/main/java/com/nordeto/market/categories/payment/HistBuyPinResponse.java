/*
 * Reply wrapper whose data list holds the purchase summaries shown in the history screen.
 */
package com.nordeto.market.categories.payment;

import java.util.List;

class HistBuyPinResponse {
    List<HistBuyPin> data;
}
