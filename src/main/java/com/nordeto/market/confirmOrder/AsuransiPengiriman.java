/*
 * Plain data holder with three public strings and one public boolean.
 */
package com.nordeto.market.confirmOrder;

public class AsuransiPengiriman {
    public String label, nominalinsurance, note;
    public boolean statusinsurance;
}
