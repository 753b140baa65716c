/*
 * Data holder of four identifying strings for one item.
 */
package com.nordeto.market.memberlifetime.model;

public class OriProduct {
    public String idtrans;
    public String nama;
    public String id_paket;
    public String id;
}
