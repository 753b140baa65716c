/*
 * Plain holder for four profile text fields and two boolean flags.
 */
package com.nordeto.market.userprofile;

public class GetProfileResponse {
    String fullname;
    String gender;
    String birthdate;
    String email;
    boolean isexitspin;
    boolean use_pin;
}
