/*
 * Detail of a single registration transaction. It holds totals (as strings), status, payment type,
 * recipient address fields, shipping addresses, line items, bonus and promo product lists, plus
 * flags for the invoice button and insurance.
 */
package com.nordeto.market.reglt.model;

import com.nordeto.market.reglt.ShippingAddressRegister;

import java.util.List;

public class DetailRegLt {

    public String grandtotal_rp;
    /**
     * Each element is a ShippingAddressRegister. data holds the DetailReg line items.
     */
    public List<ShippingAddressRegister> data_alamat;
    public List<DetailReg> data;
    public String no_telp;
    public String email;
    public String id;
    public String tgl;
    public String statustrans;
    public String code;
    public String statussend;
    public String subtotal;
    public String ongkir;
    public String diskon;
    public String diskonongkir;
    public String total;
    public String total_bv;
    public String totqty;
    public String typepayment;
    /**
     * Bonus and promo products both reuse DataLtBonus, the same model the product chooser lists.
     */
    public List<DataLtBonus> data_bonus;
    public List<DataLtBonus> data_promo;
    public String recipient;
    public String province;
    public String city;
    public String alamat;
    public String kecamatan;
    public String kelurahan;
    public String baseurl;
    public String kodepos;

    public String id_pin_cart;
    public boolean statusbtnsendinvoice;

    public String id_company;
    public String lifetimeid;
    public String status_stokis;
    public int nominalasuransi;
    public boolean lblasuransi;

    public String totalprodpromo;




}
