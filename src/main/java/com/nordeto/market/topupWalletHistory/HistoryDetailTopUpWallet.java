package com.nordeto.market.topupWalletHistory;

/**
 * Gson maps JSON keys onto these field names.
 */
public class HistoryDetailTopUpWallet {
    String codetopup;
    String user;
    HistoryDetailTopUpWalletItem histdettopup;
}
