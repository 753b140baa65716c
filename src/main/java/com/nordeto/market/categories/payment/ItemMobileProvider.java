/*
 * Pairs a provider code with a number in package-private fields.
 */
package com.nordeto.market.categories.payment;

class ItemMobileProvider {
    String codeprovider;
    String number;
}
