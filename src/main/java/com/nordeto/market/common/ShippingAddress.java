/*
 * Mutable address record; ShippingTransact stores id and eight text fields, but never namaalamat
 * or isdefault.
 */
package com.nordeto.market.common;

public class ShippingAddress {
    public int id;
    public String name;
    public String ph;
    public String addr;
    public String post;
    public String prov;
    public String city;
    public String kecamatan;
    public String info;
    public String namaalamat;
    public String isdefault;
}
