package com.nordeto.market.memberlifetime.listen;

/**
 * Callback interface; harga arrives as a String, so any numeric parsing is up to the implementer.
 */
public interface OriProdListener {
    void onCheck(String harga,String id_paket);
}
