/*
 * Carries both sides of the history-detail call: username and codecart are filled in as the
 * encrypted request, and the decoded reply fills the remaining fields that
 * HistoryDetailListrikActivity reads.
 */
package com.nordeto.market.orderHistoryDetail;

public class HistoryListrik {
    String SN;
    String codecart;
    String datetrans;
    String daya;
    String info;
    String jenis;
    String kwh;
    public String label;
    String labelinfo;
    String labelnominal;
    String labelprice;
    String logoprovider;
    String namapelanggan;
    String namaprovider;
    public String name;
    String nohp;
    String pemakaian;
    String pingame;
    String refbpjs;
    String statusbayar;
    String tarif;
    String token;
    String username;
}
