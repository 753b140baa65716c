/*
 * Holds one infant passenger's name, birth date, passport and frequent-flyer details; every text
 * field starts as an empty string, not null.
 */
package com.nordeto.market.flight;

class InfantData {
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

    int posisi;
}
