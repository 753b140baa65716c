/*
 * Data holder of seven string fields, used by SellOri and HistDetailSell.
 */
package com.nordeto.market.memberlifetime.model;

public class Rekening {
    public String cabang,nama_rekening,namabank,no_rekening,city,image_bank,id;
}
