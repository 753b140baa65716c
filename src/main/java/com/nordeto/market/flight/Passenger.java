/*
 * Holds one traveller's name, birth date, identity and passport fields. It also keeps the baggage
 * choices for the departure and return legs separately, and has no behavior.
 */
package com.nordeto.market.flight;

import java.util.List;

class Passenger {

    String type;
    String title;
    String first_name;
    String last_name;
    String birth_date;
    String id_number;
    String passport_no;
    String passport_nationality;
    String passport_expired_date;
    String passport_issued_date;
    String passport_issuing;
    List<AddonsBaggage> addons_baggages_departure;
    List<AddonsBaggage> addons_baggages_return;
    String check_in_baggage_departure;
    String check_in_baggage_return;
}
