/*
 * Used both as request (username, page) and decoded response (histwallet, jumitempage).
 */
package com.nordeto.market.historyWallet;

import java.util.List;

public class HistoryWalletRes {
    String username;
    List<HistoryWallet> histwallet;
    int jumitempage, page;
}
