/*
 * Field-only data holder with no methods. It has every field of ConfirmReq with the same names and
 * types, plus show_alamat_pengiriman, and only lifetimeid and walletuser_coin are public.
 */
package com.nordeto.market.confirmOrder;

import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.TypePay;

import java.util.List;

public class ConfirmBuyResponse {
    boolean validdata;
    String message, idtab, ongkirperkg, typeprice, additional_info, sendto, walletuser, totalinsurance, baseurl;
    int ongkir, ongkirkm, price;
    String weight;
    List<CartItem> codeproductdet;
    List<DeliveryOrderConfirm> listdo;
    List<TypePay> listtypepay;
    boolean use_pin;
    boolean show_alamat_pengiriman;
    public String lifetimeid;
    String user, pointuser;
    public String walletuser_coin;
    boolean isexitspin;
}
