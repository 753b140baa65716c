/*
 * Data holder; qty is a string, so counts need parsing.
 */
package com.nordeto.market.memberlifetime.model;

public class ProductClaimOri {
    public String image,nama;
    public String qty;
}
