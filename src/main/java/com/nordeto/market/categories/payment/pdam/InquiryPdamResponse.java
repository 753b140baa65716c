/*
 * Carries the bill inquiry both ways: PdamFragment fills code and idpelanggan as the request, then
 * parses the decrypted reply into it.
 */
package com.nordeto.market.categories.payment.pdam;

public class InquiryPdamResponse {
    public String code, idpelanggan, namapelanggan, nominal, biayaadmin, labelperiodetagihan;
    public String total, komisi, ref, msg;
    public String tagihan;
    public String kodeproduk;
    public boolean valid;
    public int status;
    public boolean use_pin, isexitspin;
}
