/*
 * Wraps a list of HistItem records, the type that HistoryItemAdapter displays.
 */
package com.nordeto.market.accountKlikWallet.model;

import java.util.List;

public class HistResponse {
    public List<HistItem> histtransfer;
}
