/*
 * Holds a baseurl string and a HistoryListrik value in package-private fields.
 */
package com.nordeto.market.orderHistoryDetail;

public class Hist
{
    String baseurl;

    HistoryListrik transpulsa;

}
