/*
 * Data holder shaped like HistDetailClaim but nesting Rekening and InfoBiayaSell instead.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class HistDetailSell {
    public boolean valid;
    public String base_url,msg,code,orderdate,status;
    /**
     * Only username and idhistdet are exposed, so an Expose-only Gson writes just these two.
     */
    @Expose
    public String username,idhistdet;
    public Rekening info_rekening;
    public HistClaimProduct info_product;
    public InfoBiayaSell info_pembayaran;
}
