/*
 * Data holder where the single @Expose covers all six strings in its declaration but not valid,
 * isexitspin or msg.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

public class BuyOri {
    @Expose
    public String username,idproduct,pin,grandtotal,idtypepayment,lifetimeid;
    public boolean valid,isexitspin;
    public String msg;
}
