/*
 * Data holder of five strings; amounts such as ongkir remain unparsed text.
 */
package com.nordeto.market.memberlifetime.model;

public class InfoPengiriman {
    public String ongkir,diskon_ongkir,courier,total_pembayaran,idcourier;
}
