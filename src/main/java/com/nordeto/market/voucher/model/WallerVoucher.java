/*
 * One voucher's id, image, stock and price; only id and qty carry @Expose.
 */
package com.nordeto.market.voucher.model;

import com.google.gson.annotations.Expose;

public class WallerVoucher {

   @Expose  public String id;
   public String image;
   public String keterangan_stock;
   public String saleprice;
   public int stock;

    @Expose
    public String qty;

}
