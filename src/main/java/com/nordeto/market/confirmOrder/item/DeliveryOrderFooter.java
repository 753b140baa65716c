/*
 * Plain data holder for an order footer with integer amounts, string fields, an AsuransiPengiriman
 * value, a product id list and a DeliveryOrderConfirm.KeteranganPickup value.
 */
package com.nordeto.market.confirmOrder.item;

import com.nordeto.market.confirmOrder.AsuransiPengiriman;
import com.nordeto.market.confirmOrder.DeliveryOrderConfirm;

import java.util.List;

public class DeliveryOrderFooter {

    public int totalPrice;
    public int ongkir;
    public int discOngkir;
    public AsuransiPengiriman insurance;

    public String totalbvdo;
    public String weightkgdo;
    public String labelongkir;

    public String insurancedo;

    public List<String> listidproduct;

    public DeliveryOrderConfirm.KeteranganPickup keterangan_pickup;
    /**
     * Both show flags start false and keterangan_kirim starts as an empty string, not null, until
     * a caller sets them.
     */
    public Boolean show_keterangan_pickup=false;

    public Boolean show_keterangan_kirim=false;
    public String keterangan_kirim="";

}
