/*
 * Data holder of four strings; harga and jumlah stay unparsed text.
 */
package com.nordeto.market.memberlifetime.model;

public class HistClaimProduct {
    public String name,harga,jumlah,image;
}
