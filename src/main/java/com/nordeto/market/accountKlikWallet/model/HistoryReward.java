/*
 * Three text fields that HistoryRewardAdapter shows unformatted in each row.
 */
package com.nordeto.market.accountKlikWallet.model;

public class HistoryReward {
    public String description;
    public String transammount;
    public String transdatetime;
}
