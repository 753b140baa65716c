/*
 * Plain data holder with no methods. Only fee, msginsurance, wallet_coin and validdata are public;
 * every other field is package-private, so code outside this package can reach only those four
 * directly.
 */
package com.nordeto.market.confirmOrder;

import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.TypePay;

import java.util.List;

public class BuyResponse {
    String weight, msgongkir, ongkirperkg, msgjkirim;
    public String fee, msginsurance;
    int ongkir;
    boolean validjkirim;
    String nocart;
    double wallet;
    boolean usewallet, validbuy;
    String typepay,msg;
    String walletuser;
    ShippingAddress sendto;
    List<DeliveryOrderConfirm> listdo;
    List<CartItem> proddet;
    public double wallet_coin;
    String typeprice, totalinsurance;
    public boolean validdata;
    boolean isdatadouble;
    /**
     * totalprice, totaladdprice and totalpoint are arrays with no size set here, while fixprice
     * and fixpoint are single ints.
     */
    int totalprice[], totaladdprice[], totalpoint[], fixprice, fixpoint;
    String msgpoint, msgtotal, msgawal;
    boolean validpoint;
    List<TypePay> listtypepay;

}
