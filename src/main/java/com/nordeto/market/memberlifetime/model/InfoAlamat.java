/*
 * Data holder; id is a boxed Integer, so it can stay null.
 */
package com.nordeto.market.memberlifetime.model;

public class InfoAlamat {
    public Integer id;
    public String alamat,phone,recipient,province,city,kecamatan,postalcode,info;
    public boolean btn_edit_alamat;
}
