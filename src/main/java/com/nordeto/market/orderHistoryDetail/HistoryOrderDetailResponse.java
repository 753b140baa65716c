/*
 * Plain holder for one order's detail: delivery orders, the cart header and its CartItem list, the
 * shipping address, payment info, the return history and the flags for action buttons. It has no
 * methods, and only some of its fields are public.
 */
package com.nordeto.market.orderHistoryDetail;

import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.HistoryOrderItem;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.orderHistory.Retur;

import java.util.List;

public class HistoryOrderDetailResponse{
    List<HistoryDeliveryOrder>DO;
    HistoryOrderItem cart;
    List<CartItem> cartdet;
    String user;
    String baseurl;
    public String lifetimeid;
    public boolean isboldinfopay;
    public boolean show_alamat_pengiriman;
    public String note;
    public String expired;
    ShippingAddress cartsend;
    String infopay;
    List<Retur> histretur;
    /**
     * Like every boolean field here, this stays false unless it is assigned.
     */
    public boolean buttonbayar;
    boolean buttonrating;
    boolean buttonretur;
    boolean buttonbuyagain;
    String noVA;
    String nocart;
}
