/*
 * Plain data holder for a voucher list with point and wallet strings.
 */
package com.nordeto.market.voucher.model;

import java.util.List;

public class ListVoucherRes {

   public String baseurl;
   public List<WallerVoucher> listvouchewallet;
   public String point;
   public String wallet;

}
