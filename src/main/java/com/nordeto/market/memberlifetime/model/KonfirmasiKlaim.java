/*
 * Data holder whose exposed part holds six strings, a flag and a nested InfoAlamat.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class KonfirmasiKlaim {
    public boolean valid,isexitspin;
    public String msg;
    @Expose
    public String pin,total_pembayaran,username,idtrans,idcourier,bulan;
    @Expose
    public boolean setdefaultalamat;
    @Expose
    public InfoAlamat sendto;
}
