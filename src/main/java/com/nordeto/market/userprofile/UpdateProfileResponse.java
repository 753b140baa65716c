/*
 * Carries profile update fields, serialized as the request body and parsed as the reply.
 */
package com.nordeto.market.userprofile;

public class UpdateProfileResponse {
    boolean sukses;
    String message;
    String username;
    String fullname;
    String birthdate;
    String sqlgender;
}
