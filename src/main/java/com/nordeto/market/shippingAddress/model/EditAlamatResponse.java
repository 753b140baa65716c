/*
 * Plain holder with the ten string fields of CreateAlamatResponse but without isdefault.
 */
package com.nordeto.market.shippingAddress.model;

public class EditAlamatResponse {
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
}
