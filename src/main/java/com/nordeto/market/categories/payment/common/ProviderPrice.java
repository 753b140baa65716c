/*
 * One nominal and price option; ProviderAdapter shows its three label fields.
 */
package com.nordeto.market.categories.payment.common;

public class ProviderPrice {
    public String nominal;
    public String price;
    public String codepulsa;
    public String keterangan;
    public String labelprice;
    String labelkomisi;
    String labelnominal;
}
