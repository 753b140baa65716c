/*
 * Gson fields for one flight booking. All are strings, so saleprice must hold a parsable number
 * for the adapter's price format.
 */
package com.nordeto.market.orderHistory;

class HistoryPesawatItem {
    String username;
    String isroundtrip;
    String codebooking;
    String status_booking;
    String paymentmethod;
    String saleprice;
    String transdate;
    String status_payment;
    String expired_payment;
    String ajukancancel;
    String cancelbooking;
}
