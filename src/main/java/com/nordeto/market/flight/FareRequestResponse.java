/*
 * Carries two string fields, hargatotal and hargatotalteks, both null until filled.
 */
package com.nordeto.market.flight;

class FareRequestResponse {
    String hargatotal;
    String hargatotalteks;
}
