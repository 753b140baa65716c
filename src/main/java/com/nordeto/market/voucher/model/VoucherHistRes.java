/*
 * Plain data holder for a voucher history reply with flags, message and entries.
 */
package com.nordeto.market.voucher.model;

import java.util.List;

public class VoucherHistRes {

    public boolean valid;
    public boolean isexitspin;
    public boolean use_pin;
    public List<WallerVoucherHistory> data;
    public String msg;
    public String baseurl;


}
