/*
 * Field-only holder with no behaviour: provider, point, wallet and message strings, three flags,
 * Nom and ProviderBalance lists, and a base URL.
 */
package com.nordeto.market.categories;

import com.nordeto.market.categories.payment.common.ProviderBalance;

import java.util.List;

class ProvGame {
    String chooseprovider;
    boolean use_pin;
    String point;
    String wallet;
    String msg;
    boolean isexitspin;
    boolean sukses;
    List<Nom> nominal;
    List<ProviderBalance> providerlist;
    public String baseurl;
}
