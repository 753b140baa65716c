/*
 * Data holder with the same public-field shape as BuyRegisterlt, read and written directly with no
 * methods. Here data_beli holds RegLtResponse.CustomPin entries and there is no lifetimeid field.
 * As before, only @Expose fields take part in Gson mapping when unannotated fields are excluded,
 * and all amounts stay Strings for callers to parse.
 */
package com.nordeto.market.reglt;

import com.google.gson.annotations.Expose;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.reglt.model.DataLtBonus;

import java.util.List;

public class BuyRegisterltCtPin {

    public String keteranganbtnstokis;

    public boolean isexitspin;
    public String wallet;
    public String baseurl;

    @Expose
    public String city;

    public boolean isActive;
    @Expose
    public String province;
    @Expose
    public String kelurahan;
    @Expose
    public String kecamatan;
    @Expose
    public String kodepos;
    @Expose
    public String alamat;
    @Expose
    public String id_company;
    @Expose
    public String penerima;
    @Expose
    public String pin;
    @Expose
    public String no_telp;
    @Expose
    public String msg;

    @Expose
    public String total;

    @Expose
    public String grandtotal;
    @Expose
    public String grandtotalparsing;
    @Expose
    public String adminfee;
    @Expose
    public String ongkir;
    @Expose
    public String subtotal;
    @Expose
    public String diskon;
    @Expose
    public String totalprodpromo;
    @Expose
    public String typepay;
    @Expose
    public String name_menu;
    public String totalbv;
    @Expose
    public boolean lblasuransi;
    /**
     * Null until set or deserialized, so an absent key leaves it null, not an empty list.
     */
    @Expose
    public List<RegLtResponse.CustomPin> data_beli = null;
    @Expose
    public List<ShippingAddressRegister> data_alamat;
    @Expose
    public String nominalasuransi;
    @Expose
    public String info;
    public List<TypePay> listtypepay;

    @Expose
    public List<DataLtBonus> data_bonus;
    /**
     * No initializer here, so it starts at Java's default of false.
     */
    public boolean isAddressStockistExist;
    @Expose
    public String lbldiskonongkir;
    @Expose
    public String diskonongkir;

    public boolean use_pin;
    public boolean valid;

}
