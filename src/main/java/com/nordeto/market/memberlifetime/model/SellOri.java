/*
 * Data holder whose exposed part is a Rekening, the isdefaultrekening flag and three strings.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class SellOri {
    public boolean valid,isexitspin,use_pin;
    public String msg;
    public String baseurl,walletuser,label_info;
    public ProductSellOri product;
    @Expose
    public Rekening rekening;
    @Expose
    public boolean isdefaultrekening;
    @Expose
    public String username,idtrans,bulan;
    public Rekening default_rekening;
    public String lifetimeid;
}
