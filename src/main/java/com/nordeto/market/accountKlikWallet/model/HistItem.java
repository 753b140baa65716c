/*
 * One record shown by HistoryItemAdapter, which reads every field except codewallet.
 */
package com.nordeto.market.accountKlikWallet.model;

public class HistItem {
    public String nametransfer;
    public String desc;
    public String datetransfer;
    public String codewallet;

    public String statustransfer;
}
