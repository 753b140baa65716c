/*
 * Carries a single contact string in a package-visible field.
 */
package com.nordeto.market.categories;

public class ContactResponse{
    String contact;
}
