/*
 * Holds one child passenger's entry. Every text field starts as an empty string and not null, both
 * prices start at zero, and both baggage lists start empty, so callers can read or append to them
 * without null checks.
 */
package com.nordeto.market.flight;

import java.util.ArrayList;
import java.util.List;

class ChildData {
    int posisi;
    String title = "";
    String id = "";
    String first_name = "";
    String last_name = "";
    String birth_date = "";
    String no_passport = "";
    String passport_expired_date = "";
    String passport_issued_date = "";
    String passport_issuing = "";
    String passport_nationality = "";
    String frequent_flyer = "";
    double hargaBagasiPergi = 0;
    double hargaBagasiPulang = 0;
    List<ReqBaggage> departure_baggages = new ArrayList<>();
    List<ReqBaggage> return_baggages = new ArrayList<>();
}
