/*
 * One selectable product row used by ProdukChooseAdapter and by the promo and detail payloads. It
 * holds stock, limits, prices, image path, promo flags and the user's choice.
 */
package com.nordeto.market.reglt.model;

import com.google.gson.annotations.Expose;

public class DataLtBonus {


    @Expose
    public String jenis;

    @Expose
    public int id;

    public int max;
    public int max_qty;
    public String nama;
    public double bv;
    public double komisi;
    public String image;
    /**
     * Set by the adapter's checkbox. Read, together with jumlah, by getAllData.
     */
    public boolean pilih;
    public int group_prod;
    public boolean get_promo;
    public boolean cek_stater_kit;
    public boolean cek_paper_bag;

    public long subtotal;
    public long sub_total;

    public int stok;

    @Expose
    public int jumlah;
    public int position;

    /**
     * The adapter relies on promo rows being grouped together to place the "Special Offer" and
     * "Produk" headers.
     */
    @Expose
    public boolean is_prodpromo;

    public String harga;
    public String harga_normal;
    public String description;
}
