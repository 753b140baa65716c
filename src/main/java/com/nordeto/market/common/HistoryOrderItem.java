/*
 * Holds one entry of the order history: cart identifiers, prices, points, fees, payment and
 * shipping statuses, date, time and tab info. Every value except dropshipper is kept as a string.
 */
package com.nordeto.market.common;

public class HistoryOrderItem {
    public String codecart;
    public String tipeorder;
    public String notefree;
    public String totaladdprice;
    public String totalbv;
    public String totalpoint;
    public String totalprice;
    public String fixprice;
    public String typepay;
    public String fee;
    public String datetrans;
    public String timetrans;
    public String statpay;
    public String statsend;
    public String ongkir;
    public String expired;
    public String wallet;
    public String nocart;
    public String fixpoint;
    public String ongkirkm;
    public String wallet_coin;
    public String ongkirinsurance;
    public String idtab;
    public String tabtitle;
    public boolean dropshipper;
}
