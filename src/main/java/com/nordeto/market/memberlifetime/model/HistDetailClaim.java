/*
 * Data holder nesting HistClaimProduct, InfoAlamat and InfoPengiriman beside status text.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class HistDetailClaim {
    public boolean valid;
    public String base_url,msg,code,orderdate,status;
    /**
     * Only username and idhistdet are exposed, so an Expose-only Gson writes just these two.
     */
    @Expose
    public String username,idhistdet;
    public HistClaimProduct info_product;
    public InfoAlamat info_pengiriman;
    public InfoPengiriman info_pembayaran;
}
