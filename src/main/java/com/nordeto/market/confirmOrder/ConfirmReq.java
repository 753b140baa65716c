/*
 * Field-only data holder with the same field names and types as ConfirmBuyResponse, minus
 * show_alamat_pengiriman. Only lifetimeid and walletuser_coin are public.
 */
package com.nordeto.market.confirmOrder;

import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.TypePay;

import java.util.List;

public class ConfirmReq {
    String user, typeprice, walletuser, pointuser, sendto, idtab, baseurl, weight, additional_info;
    String message;
    int ongkir, ongkirkm, price;
    List<DeliveryOrderConfirm> listdo;
    List<CartItem> codeproductdet;
    boolean validdata, isexitspin;
    String ongkirperkg, totalinsurance;
    List<TypePay> listtypepay;
    boolean use_pin;
    public String lifetimeid;
    public String walletuser_coin;
}
