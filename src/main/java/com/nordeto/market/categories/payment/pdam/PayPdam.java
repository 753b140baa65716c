/*
 * Holds package-private bill payment fields: customer, billing period, amounts, reference, PIN,
 * product code, status text and flags.
 */
package com.nordeto.market.categories.payment.pdam;

public class PayPdam {
    String idpelanggan, namapelanggan, periodetagihan, tagihan, nominal,
            biayaadmin, name_menu;
    String total, komisi, ref, pin;
    String kodeproduk, code;
    String type, msg, noph;
    boolean valid;
    boolean isActive;
}
