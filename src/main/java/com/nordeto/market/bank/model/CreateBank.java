/*
 * Bank account details with the user's identity. When Gson leaves out fields that lack @Expose,
 * msg and valid are not serialized.
 */
package com.nordeto.market.bank.model;

import com.google.gson.annotations.Expose;

public class CreateBank {
    @Expose
    public String bank_cabang ;
    @Expose
    public String bank_nama ;
    @Expose
    public String bank_namarekening ;
    @Expose
    public String bank_norekening ;
    @Expose
    public String bank_city ;
    @Expose
    public String lifetimeid;
    @Expose
    public String username ;
    public String msg ;
    public boolean valid ;

}
