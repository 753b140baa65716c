/*
 * One row of the registration purchase history: date, id, code, status, total, shipping cost,
 * payment type and quantity.
 */
package com.nordeto.market.reglt.model;

public class HistBuyRegLT {


    public String tgl_beli;
    public String id;
    public String code;
    public String statustrans;
    public String status_send;
    public String grandtotal_rp;
    public String ongkir;
    public String typepayment;
    public String tot_qty;




}
