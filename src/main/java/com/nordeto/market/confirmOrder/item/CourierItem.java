/*
 * Plain data holder with public string fields and four boolean flags, read and written directly;
 * it has no behavior.
 */
package com.nordeto.market.confirmOrder.item;

public class CourierItem {

    public String nama;
    public String id;
    public String ongkir;
    public String id_warehouse;
    public String service_name;
    public boolean nominalinsurance;
    public boolean display;
    public boolean defaultcourier;
    public boolean insurance;

}
