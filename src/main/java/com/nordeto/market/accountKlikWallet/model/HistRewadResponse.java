/*
 * Carries a HistoryReward list, the type HistoryRewardAdapter displays, plus three plain fields.
 */
package com.nordeto.market.accountKlikWallet.model;

import java.util.List;

public class HistRewadResponse {
    public String username;
    public List<HistoryReward> histwalletcoin;
    public int jumitempage;
    public int page;
}
