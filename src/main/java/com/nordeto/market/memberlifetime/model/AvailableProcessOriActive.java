/*
 * Plain data holder with all-public fields, six text values plus one availability flag, and no
 * behavior.
 */
package com.nordeto.market.memberlifetime.model;

public class AvailableProcessOriActive {
    public String no;
    public String code;
    public String action;
    public String bulan;
    public String label_info;
    public String idhistdet;
    public boolean available;
}
