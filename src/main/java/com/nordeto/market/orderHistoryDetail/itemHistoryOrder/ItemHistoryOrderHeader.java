/*
 * Plain data holder of public fields with no logic: nine strings such as codesupp, kurir and
 * statusOrder, plus the primitive flag linktopage.
 */
package com.nordeto.market.orderHistoryDetail.itemHistoryOrder;

public class ItemHistoryOrderHeader {
    public String codesupp;
    public String labeldo1;
    public String labeldo2;
    public String supp;
    public String kurir;
    public String city;
    public String pic;
    public String statusOrder;
    public String idtab;
    public boolean linktopage;
}
