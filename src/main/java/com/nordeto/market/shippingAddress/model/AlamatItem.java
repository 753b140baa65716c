/*
 * Plain data holder for one address entry, with public mutable fields and no behavior: unset ints
 * stay 0, Strings stay null and check_alamat stays false.
 */
package com.nordeto.market.shippingAddress.model;

public class AlamatItem {
    public String alamat;
    public String id;
    public int is_default_alamat_stokis;
    public String phone;
    public String namaalamat;
    public String namapenerima;
    public String province;
    public String city;
    public String kecamatan;
    public String info;
    public String kodepos;
    public int isdefault;
    public boolean check_alamat;
}
