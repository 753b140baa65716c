package com.nordeto.market.topupWalletHistory;

/**
 * wallettransfer holds a text flag that the adapter compares with "false".
 */
public class HistoryTopUpWalletItem {
    String codebuy,datebuy,namepay,desc,statusbuy,wallettransfer;
}
