/*
 * One record shown by HistoryPoinAdapter, which reads every field except codepoint.
 */
package com.nordeto.market.accountKlikWallet.model;

public class HistPoin {

    public String nametransfer;
    public String desc;
    public String datetransfer;

    public String statustransfer;
    public String codepoint;
}
