/*
 * Data holder where the single @Expose applies to all eight strings in that declaration, not to
 * valid or msg.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class EditBank {
    @Expose
    public String lifetimeid,username,id,bank_norekening,bank_nama,bank_cabang,bank_city,bank_namarekening;
    public boolean valid;
    public String msg;
}
