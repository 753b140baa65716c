/*
 * Carries the full detail of one flight booking: contact, status and payment fields, amounts kept
 * as strings, and flags that enable or hide actions such as paying and cancelling. It also holds
 * the departure and return legs, passengers, cancel requests, payment methods and e-ticket links.
 */
package com.nordeto.market.flight;

import java.util.List;

class HistBookingResponse {
    String code;
    String msg;
    String idbooking;
    String status_booking;
    String status_payment;
    String payment_method;
    String contact_name;
    String contact_salutation;
    String contact_email_address;
    String contact_phone;
    String transdate;

    String subtotal;
    String total_wallet_reduce;
    String wallet_user;
    boolean wallet_reduce_display;
    public boolean use_pin;

    String subtotal_passenger;
    String total_tax_charge;
    String subtotal_without_tax_and_baggage;
    String expired_payment;
    String note;
    String komisi;

    /**
     * These flags are boxed Boolean, so they stay null when unset and unboxing one into a boolean
     * throws NullPointerException; the primitive boolean fields default to false instead.
     */
    Boolean isroundtrip;
    Boolean issmartroundtrip;
    // show button bayar
    Boolean showbuttonbayar;
    SmartRoundTrip smartroundtrip;

    // request cancel
    List<RequestCancel> request_cancel;

    // enable disable button ajukan
    Boolean ajukancancel;
    // enable disable button cancelbooking
    Boolean cancelbooking;

    FlightDeparture flight_departure;
    FlightReturn flight_return;
    List<Passenger> passenger;
    String total_adult;
    String total_child;
    String total_infant;
    String total_baggage;
    String total_insurance;
    String admin_fee;
    boolean valid;

    // ETIKET
    public String url_etiket_departure_vendor;
    public String url_etiket_return_vendor;

    boolean download_etiket_departure;
    String url_sendemail_departure;
    boolean send_email_departure;

    boolean download_etiket_return;
    String url_sendemail_return;
    boolean send_email_return;

    List<PaymentMethod> listtyepayment;

    // pengecekan spin atau tidak
    boolean isexitspin;

    String url_etiket_departure;
    String url_etiket_return;
}
