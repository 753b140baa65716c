/*
 * Data holder nesting ProductClaimOri, InfoAlamat and InfoPengiriman alongside flags and text;
 * none of its fields carry @Expose.
 */
package com.nordeto.market.memberlifetime.model;

public class ClaimOri {
    public boolean valid,isexitspin,use_pin;
    public String msg;
    public String baseurl,walletuser,label_info;
    public ProductClaimOri product;
    public InfoAlamat info_alamat;
    public InfoPengiriman info_pengiriman;
}
