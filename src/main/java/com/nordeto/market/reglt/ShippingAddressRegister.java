/*
 * Holds one shipping address entry for an order: recipient, region, the products sent there, the
 * chosen courier, shipping cost and insurance. Fields marked @Expose are the ones Gson reads and
 * writes when built with excludeFieldsWithoutExposeAnnotation.
 */
package com.nordeto.market.reglt;

import com.google.gson.annotations.Expose;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.model.CourierItemRegister;

import java.util.List;

public class ShippingAddressRegister {
    @Expose
    public List<DataLtBonus> data_product;
    @Expose
    public int id;
    @Expose
    public String namaalamat;
    @Expose
    public String info;
    @Expose
    public String penerima;
    @Expose
    public String no_telp;
    @Expose
    public String province;
    @Expose
    public String city;
    @Expose
    public String kecamatan;
    @Expose
    public String kelurahan;
    @Expose
    public String kodepos;
    @Expose
    public String idcourier;
    @Expose
    public String idcourier_select;
    @Expose
    public boolean display_list_courier;
    @Expose
    public String ongkir;
    @Expose
    public boolean is_insurance;
    @Expose
    public String nominalinsurance;
    @Expose
    public String idwarehouse;
    @Expose
    public String courier;
    @Expose
    public String total_berat;
    @Expose
    public String alamat;

    public String id_warehouse;
    public String status_send;
    public String no_resi;
    public String subtotalprodpromo;
    public List<CourierItemRegister> listcourier;
}
