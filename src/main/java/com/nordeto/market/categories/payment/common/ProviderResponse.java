/*
 * Holds a provider lookup reply: success and PIN flags, a message, the number, provider details,
 * the price options in nominal, the provider list and a histmobile string list.
 */
package com.nordeto.market.categories.payment.common;

import java.util.ArrayList;
import java.util.List;

public class ProviderResponse {
    public boolean sukses;
    public boolean use_pin;
    public boolean isexitspin;
    public String msg;
    public String user;
    public String number;
    public String infolistrik;
    public String mobile;
    public String jenis;
    public String provider;
    public String chooseprovider;
    public List<ProviderPrice> nominal;
    public List<ProviderBalance> providerlist;
    public ArrayList<String> histmobile;
    String point;
    String wallet;
}
