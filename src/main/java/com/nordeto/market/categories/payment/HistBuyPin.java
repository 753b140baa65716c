/*
 * Plain holder of five string fields, with no behavior of its own.
 */
package com.nordeto.market.categories.payment;

class HistBuyPin {
    String transdate;
    String totalpin;
    String totalpinused;
    String totalpoint;
    String idcart;
}
