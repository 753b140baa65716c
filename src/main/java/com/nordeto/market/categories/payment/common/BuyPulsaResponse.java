/*
 * Holds the reply to a pulsa purchase as plain public fields: a success flag and message, purchase
 * details such as number, price, provider and codes, and a provider list.
 */
package com.nordeto.market.categories.payment.common;

import java.util.List;

public class BuyPulsaResponse {
    public boolean sukses;
    public boolean isActive;
    public String msg;
    public String user;
    public String noph;
    public String number;
    public String price;
    public String point;
    public String wallet;
    public String jenis;
    public String provider;
    public String nominal;
    public String chooseprovider;
    public String choosecodepulsa;
    public String name_menu;
    public String codecart;
    public String codepulsa;
    public String pin;
    List<ProviderBalance> providerlist;
}
