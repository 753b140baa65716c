/*
 * Plain data holder for one courier option: string fields plus three boolean flags that stay false
 * until set.
 */
package com.nordeto.market.shippingAddress.model;

public class CourierItemRegister {
    public String ongkir;
    public String id_warehouse;
    public String label;
    public String note;
    public String service_name;
    public String id;
    public String nama;
    public String nominalinsurance;
    public boolean defaultcourier;
    public boolean statusinsurance;
    public boolean display;
}
