/*
 * Holds one adult passenger's details and chosen baggage for each direction. Every string starts
 * empty and each baggage list starts as a new empty list.
 */
package com.nordeto.market.flight;

import java.util.ArrayList;
import java.util.List;

class AdultData {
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
    int posisi;
    List<ReqBaggage> departure_baggages = new ArrayList<>();
    List<ReqBaggage> return_baggages = new ArrayList<>();
}
