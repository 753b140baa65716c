/*
 * Plain data holder with the same string fields as AlamatItem, except that isdefault is a String
 * here rather than an int.
 */
package com.nordeto.market.shippingAddress.model;

public class CreateAlamatResponse {
    public String alamat;
    public String id;
    public String phone;
    public String namaalamat;
    public String namapenerima;
    public String province;
    public String city;
    public String kecamatan;
    public String info;
    public String kodepos;
    public String isdefault;
}
