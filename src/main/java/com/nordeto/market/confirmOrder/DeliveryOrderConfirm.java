/*
 * Field-only data holder that groups cart items, couriers, product ids, an AsuransiPengiriman,
 * totals and pickup details, with no methods of its own.
 */
package com.nordeto.market.confirmOrder;

import com.nordeto.market.common.CartItem;
import com.nordeto.market.confirmOrder.item.CourierItem;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderConfirm {
    public String id_warehouse;
    String city, supp;
    public AsuransiPengiriman insurance;
    String kurir, idtab, courierchoosen, logotoko, codesupp, keterangancod;
    public String keteranganongkir;
    String labeldo1, labeldo2, weightkgdo;
    public List<CourierItem> listcourier;
    public List<String> listidproduct;
    /**
     * items starts as an empty list, unlike listcourier and listidproduct, which stay null until
     * assigned.
     */
    List<CartItem> items = new ArrayList<>();
    int ongkirmentahdo, ongkirdo, totalpricedo, ongkirdiscdo;
    boolean linktopage;
    public String insurancedo;
    public String totalbvdo;
    public Boolean show_keterangan_kirim;
    /**
     * Defaults to an empty string, while the two Boolean flags stay null until set.
     */
    public String keterangan_kirim = "";
    public Boolean show_keterangan_pickup;
    public KeteranganPickup keterangan_pickup;

    /**
     * Non-static inner class, so an instance created outside this class needs an enclosing
     * DeliveryOrderConfirm.
     */
    public class KeteranganPickup {
        public String city_pickup;
        public String province_pickup;
        public String kecamatan_pickup;
        public String alamat_pickup;
    }
}
