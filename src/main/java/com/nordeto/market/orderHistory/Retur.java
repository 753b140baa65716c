/*
 * One return request row, parsed by Gson and shown by ReturExchangeAdapter.
 */
package com.nordeto.market.orderHistory;

public class Retur {
    String tgl;
    String keranjang;
    String status;
    String info;

}
