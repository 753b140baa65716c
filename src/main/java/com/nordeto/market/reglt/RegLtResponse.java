/*
 * Holds a parsed response as plain public fields: the lists of pin types, custom pins and bonus
 * products, shipping data, courier list and several flags. Field names match the response keys by
 * default when Gson reads it. With a Gson instance set to exclude fields lacking @Expose, only the
 * marked fields are read or written.
 */
package com.nordeto.market.reglt;

import com.google.gson.annotations.Expose;
import com.nordeto.market.confirmOrder.item.CourierItem;
import com.nordeto.market.reglt.model.DataBeliLt;
import com.nordeto.market.reglt.model.DataLtBonus;

import java.util.List;

public class RegLtResponse {

    public boolean isAddressStockistExist = false;
    public String keteranganbtnstokis,
            note;
    public List<DataBeliLt> tipe;
    public List<CustomPin> tipe_custom_pin;
    public List<DataLtBonus> prod_bonus;
    public OngkirRegCode ongkir;
    public int id_company,
            wallet;
    public String baseurl;
    public List<CourierItem> listCourier;
    public String[] kecamatanNotAllowInsurance;

    /**
     * The adapter shows one row per CustomPin and writes jumlah and sub_total back into it. It
     * treats get_product and paper_bag as 1-or-other flags, while starter_kit is also used as a
     * multiplier.
     */
    public class CustomPin {
        @Expose
        public int id;
        @Expose
        public String tipe;
        public int harga;
        public int bv;
        @Expose
        public int jumlah;
        public int sub_total;
        public int total;
        public int minimal_bv;

        public int get_product;
        public int jumlah_prod_bonus;

        public String deskripsi_tipe;
        public String deskripsi_prod_bonus;

        public int paper_bag;
        public int starter_kit;
        public int jumlah_paper_bag;

        public String deskripsi_paper_bag;
        public String deskripsi_starter_kit;

        /**
         * When this is 1, the adapter prices the row by bv; any other value prices it by harga.
         */
        public int id_company;
    }

    public class DataLtBonusResponse {
        public String nama,
                description,
                image,
                harga,
                harga_normal;
        public int stok,
                max;
        public boolean pilih,
                get_promo,
                cek_paper_bag,
                cek_stater_kit;
        public double bv;
        public long sub_total,
                subtotal;
        public int position, max_qty, group_prod;
        @Expose
        public int id,
                jumlah;
        @Expose
        public boolean is_prodpromo;
        @Expose
        public String jenis;
        public double komisi;
    }

}
