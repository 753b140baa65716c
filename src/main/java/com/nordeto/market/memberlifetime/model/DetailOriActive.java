/*
 * Data holder wrapping DetailInfoProdOri; only idtrans carries @Expose, so a Gson instance
 * honouring @Expose alone writes just that field.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class DetailOriActive {
    public boolean valid;
    public String msg;
    public DetailInfoProdOri detailinfoprodori;
    @Expose
    public String idtrans;
    public boolean isexistdefaultrekening;
    public boolean isexistdefaultalamat;
}
