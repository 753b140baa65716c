package com.nordeto.market.memberlifetime.listen;

/**
 * Callback interface; grand_total arrives as a String, so any numeric parsing is up to the implementer.
 */
public interface OriProdListener {
    void onCheck(String id_product,String grand_total);
}
