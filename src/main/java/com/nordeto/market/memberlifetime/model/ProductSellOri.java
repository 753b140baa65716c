/*
 * Data holder of six strings; prices and fee remain unparsed text.
 */
package com.nordeto.market.memberlifetime.model;

public class ProductSellOri {
    public String image,qty,nama;
    public String harga_jual,harga_normal,fee_assistance_oyrus;
}
