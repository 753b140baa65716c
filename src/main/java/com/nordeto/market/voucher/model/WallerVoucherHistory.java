/*
 * One voucher history entry: voucher, cart date, status, image, user and a share-button flag.
 */
package com.nordeto.market.voucher.model;

public class WallerVoucherHistory {


    public String id;
    public String  voucher;
    public String cartdate;

    public String status_voucher;
    public boolean button_used_and_share;

    public String image;

    public String used_by;

}
