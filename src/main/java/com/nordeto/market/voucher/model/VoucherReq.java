/*
 * Plain data holder that mixes four @Expose fields with unannotated status, stock and PIN flags.
 */
package com.nordeto.market.voucher.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VoucherReq {

    @Expose
   public List<WallerVoucher> data_voucher;
    @Expose
   public String pin;
    @Expose
   public String grandtotal;
    @Expose
   public String name_menu;

    public boolean isActive;

    public boolean valid;
    public String msg;

    public boolean isexitspin;
    public String wallet;


    public boolean validstock;

    public boolean use_pin;
    public String baseurl;



}
