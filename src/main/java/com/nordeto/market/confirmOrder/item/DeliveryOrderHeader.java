/*
 * Plain data holder for an order header that groups label strings, a linktopage flag, a
 * CourierItem list, product ids and several supplier strings.
 */
package com.nordeto.market.confirmOrder.item;

import java.util.List;

public class DeliveryOrderHeader {

    public String labeldo1;
    public String labeldo2;
    public String pic;
    public String supp;
    public String city;

    public boolean linktopage;

    public List<CourierItem> listcourier;
    public List<String> listidproduct;
    public String idtab;
    public String codesupp;
    public String cod;

    public String kurir;


}
