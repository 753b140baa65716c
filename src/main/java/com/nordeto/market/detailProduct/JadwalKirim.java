/*
 * Package-private data holder that pairs a tgl string with an integer stok.
 */
package com.nordeto.market.detailProduct;

public class JadwalKirim {

    String tgl;
    int stok;

}
