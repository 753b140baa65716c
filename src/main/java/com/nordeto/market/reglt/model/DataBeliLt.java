/*
 * Holds one registration purchase line: quantity, type, price, BV, bundled items and their
 * descriptions, plus subtotal and total.
 */
package com.nordeto.market.reglt.model;

import com.google.gson.annotations.Expose;

public class DataBeliLt {

    @Expose
    public int id;

    @Expose
    public int jumlah;

    public int get_product;

    public int bv;

    @Expose
    public String tipe;

    public int harga;

    public int starter_kit;

    public int paper_bag;

    public int jumlah_prod_bonus;

    public int jumlah_paper_bag;

    public int id_company;

    public String deskripsi_tipe;

    public String deskripsi_prod_bonus;

    public String deskripsi_starter_kit;

    public String deskripsi_paper_bag;

    public int sub_total;

    public int total;
}
