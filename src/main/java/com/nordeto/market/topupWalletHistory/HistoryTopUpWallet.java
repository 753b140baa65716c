package com.nordeto.market.topupWalletHistory;

import java.util.List;

/**
 * The request sends user; the reply fills histtopup.
 */
public class HistoryTopUpWallet {
    String user;
    List<HistoryTopUpWalletItem> histtopup;
}
