/*
 * Data holder of ten string fields; every value, including the nominal, percent and total ones,
 * stays text, so any arithmetic needs explicit parsing by the caller.
 */
package com.nordeto.market.memberlifetime.model;

public class DetailOriProd {
    public String id;
    public String month;
    public String getproduct;
    public String product_value_nominal;
    public String product_value_percent;
    public String product_value_total;
    public String after_month_label;
    public String after_month_value;
    public String contract_periode;
    public String contract_value;
}
