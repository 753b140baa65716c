package com.nordeto.market.topupWalletHistory;

/**
 * Gson maps JSON keys onto these field names.
 */
public class HistoryDetailTopUpWalletItem {
    String datebuy, price, namepay, method, accnum, payto, acc, descpay, wallet,codebuy,statusbuy,feepay;
}
