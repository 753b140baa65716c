/*
 * Serializable cart line with product codes, quantity, prices, points, commission, delivery
 * schedule and cart tab. Equality compares idtab and tabtitle and the hash uses idtab alone, so
 * items of the same tab are equal; CartHelper relies on this to group the cart into tabs.
 */
package com.nordeto.market.common;

import java.io.Serializable;
import java.util.List;

public class CartItem implements Serializable {
    public int id;
    public String codeprod;
    public String codedet;
    public String codesupp;
    public String qty;
    public String title;
    public String variant;
    public String pic;
    public String normalprice;
    public String specialprice;
    public String point;

    public int modesalepoint2;
    public String supp;
    public String idwarehouse;
    public String city;
    public String addprice;
    public String subtotalprice;
    public String subtotalpoint;
    public String subtotalbv;
    public int modesaleprice;
    public int modesaleprice2;
    public String subtotaladdprice;
    public String subtot;
    public int modekomisi;
    public String komisi;
    public boolean isChecked;
    public String msginfo;
    public String lifetimeid;
    /**
     * Non-null defaults let hashCode and equals work on a new item; an idtab set to null makes
     * hashCode throw NullPointerException.
     */
    public String tipeorder = "ready";
    public String jadwal = "";
    public String[] jadwalkirim;
    public String[] tujuan;
    public String courierchoosen;
    public List<CartItemPrice> saleprice;
    public boolean linktopage;
    public String idtab = "";

    public String tabtitle = "";
    public boolean is_insurance;
    public String logotoko;

    @Override
    public int hashCode() {
        return idtab.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return this.idtab.equals(((CartItem) obj).idtab) && this.tabtitle.equals(((CartItem) obj).tabtitle);
    }
}
