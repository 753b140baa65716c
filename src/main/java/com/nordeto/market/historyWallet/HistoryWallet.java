/*
 * One wallet history row: description, amount, date and subtotal, all kept as strings.
 */
package com.nordeto.market.historyWallet;

public class HistoryWallet {
    String description,
            transammount_m,
            stringdate,
            subtotal_m;
}
