/*
 * Holds Boolean flags and caption strings per passenger field, each in _a, _c and _i variants,
 * plus four baggage option lists.
 */
package com.nordeto.market.flight;

import java.util.List;

class Requireds {
    String caption_birth_date_a;
    String caption_birth_date_c,caption_birth_date_i;
    /**
     * Boolean wrappers stay null when a value is absent, so unboxing one in a condition would
     * throw.
     */
    Boolean id_a,id_c,id_i;
    Boolean frequent_flyer_a,frequent_flyer_c,frequent_flyer_i;
    Boolean full_name_a,full_name_c,full_name_i;
    Boolean first_name_a,first_name_c,first_name_i;
    Boolean last_name_a,last_name_c,last_name_i;
    Boolean no_passport_a,no_passport_c,no_passport_i;
    Boolean birth_date_a,birth_date_c,birth_date_i;
    Boolean passport_issued_date_a,passport_issued_date_c,passport_issued_date_i;
    Boolean passport_nationality_a,passport_nationality_c,passport_nationality_i;
    Boolean passport_expired_date_a,passport_expired_date_c,passport_expired_date_i;
    Boolean passport_issuing_a,passport_issuing_c,passport_issuing_i;
    Boolean title_a,title_c,title_i;
    /**
     * All four lists, departure and return alike, share the element type Departure_baggage_a. No
     * list has the _i suffix.
     */
    List<Departure_baggage_a> departure_baggages_c;
    List<Departure_baggage_a> departure_baggages_a;
    List<Departure_baggage_a> return_baggages_a;
    List<Departure_baggage_a> return_baggages_c;



}
