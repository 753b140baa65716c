/*
 * Data holder of flags, DetailOriProd rows and a LifetimeDefaultData block.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LifetimeOriProdList {
    public boolean valid,use_pin,isexitspin;
    @Expose
    public String lifetimeid,id_paket;
    public String msg;
    public String wallet;
    public List<DetailOriProd> detailprodori;
    public LifetimeDefaultData info_lifetime;
}
