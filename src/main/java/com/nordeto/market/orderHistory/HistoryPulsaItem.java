/*
 * One pulsa history row as Gson parses it from the decrypted reply.
 */
package com.nordeto.market.orderHistory;

public class HistoryPulsaItem {
    String code;
    String nohp;
    String logoprovider;
    String namaprovider;
    String jenis;
    String labelnominal;
    String labelprice;
    String status;
    String datetrans;
}
