/*
 * Plain data holder with only public fields and no methods: text, flags, a pickup value, three
 * double amounts and several string identifiers.
 */
package com.nordeto.market.orderHistoryDetail.itemHistoryOrder;

import com.nordeto.market.confirmOrder.DeliveryOrderConfirm;

public class ItemHistoryOrderFooter {
    public String keterangan_kirim = "";
    public boolean btn_tracking;
    public boolean btnkonfirmasi;

    /**
     * Boxed Boolean, so these start as null, unlike the primitive flags above, which start as
     * false.
     */
    public Boolean show_keterangan_kirim;
    public Boolean show_keterangan_pickup;
    public DeliveryOrderConfirm.KeteranganPickup keterangan_pickup;
    public String statusKirim;
    public double subtotal;
    public double ongkir;
    public double discOngkir;
    public String idshipp;
    public String codecart;
    public String resi;
    public String insurancedo;
    public String totalbvdo;
}
