/*
 * Package-private data holder for product detail values, mostly strings, plus a JadwalKirim list
 * and a showbtnchat flag.
 */
package com.nordeto.market.detailProduct;

import java.util.List;

public class ProductDetails {


    String normalprice;
    String disc;
    String saleprice;
    String saleprice2;
    String stock;
    String tipeorder;
    String image;
    String variant;
    List<JadwalKirim> jadwalkirim;
    boolean showbtnchat;
    String bv;

    String jumlahproduk;

    String supp;
    String salepoint2;
    String city;

    String codedet;
    String codesupp;
}
