/*
 * Data holder where eleven strings and setdefaultrekening carry @Expose.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class KonfirmasiSell {
    public boolean valid,isexitspin;
    public String msg;
    @Expose
    public String pin,nominal_sell,username,idtrans,bank_norekening,bank_nama,bank_cabang,bank_city,bank_namarekening,bank_id,bulan;
    @Expose
    public boolean setdefaultrekening;
}
