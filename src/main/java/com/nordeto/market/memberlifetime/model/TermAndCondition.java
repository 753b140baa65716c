/*
 * Plain holder for one public note string, with no behaviour.
 */
package com.nordeto.market.memberlifetime.model;

public class TermAndCondition {
    public String note;
}
