/*
 * Holds the values of one delivery order from the order history and has no behaviour of its own:
 * strings, booleans, a CartItem list under dodet and a pickup note object, all read and written
 * directly as fields.
 */
package com.nordeto.market.orderHistoryDetail;

import com.nordeto.market.common.CartItem;
import com.nordeto.market.confirmOrder.DeliveryOrderConfirm;

import java.util.List;

public class HistoryDeliveryOrder {
    String asaltujuankrm;
    public boolean btn_tracking;
    boolean btnkonfirmasi;
    String city;
    String codesupp;
    List<CartItem> dodet;
    String dojk;
    String dowh;
    public String idcart;
    String idshipp;
    String idtab;
    String insurancedo;
    public DeliveryOrderConfirm.KeteranganPickup keterangan_pickup;
    String kurir;
    boolean linktopage;
    String logotoko;
    String ongkirdiscdo;
    String ongkirdo;
    String ongkirmentahdo;
    String resido;
    public Boolean show_keterangan_kirim;
    public Boolean show_keterangan_pickup;
    String statkrm;
    String statusdo;
    String statuskonfirm;
    String supp;
    public String totalbvdo;
    String totalpricedo;
    /**
     * This is the only String field with a starting value; the others are null until assigned.
     */
    public String keterangan_kirim = "";
}
