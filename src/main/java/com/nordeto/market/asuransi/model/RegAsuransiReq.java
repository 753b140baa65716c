/*
 * Plain data holder for an insurance registration request or reply: public string and flag fields
 * plus a list of payment types, each with an id and a name. It has no logic of its own, so
 * whatever fills or reads it works on the fields directly.
 */
package com.nordeto.market.asuransi.model;

import java.util.List;

public class RegAsuransiReq {
    public boolean valid;
    public boolean isActive;
    public boolean isexitspin;
    public boolean use_pin;
    public String fullname;
    public String username;
    public String status_bayar;
    public String msg;

    public String id_jenis_premi;
    public String id_periode_jenis;
    public String id_asuransi_tab;
    public List<TipePaymentAsuransi> type_payment;
    public String total_bayar;
    public String email;
    public String city;
    public String phone;
    public String gender;
    public String birthdate;
    public String wallet;
    public String nama_premi;
    public String nominal_premi;
    public String periode;
    public String name_menu;
    public String id_company;

    public class TipePaymentAsuransi {
        public String id;
        public String name;
    }
}
