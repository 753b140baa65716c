/*
 * Data holder with two amounts kept as strings, not numbers.
 */
package com.nordeto.market.memberlifetime.model;

public class InfoBiayaSell {
    public String nominal_sell,fee_oyrus_assistance;
}
