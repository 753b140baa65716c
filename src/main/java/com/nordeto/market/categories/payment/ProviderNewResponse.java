/*
 * A plain field holder for a provider-list response: mobile providers and history, provider data,
 * flags for PIN and success, balances, a message, a base URL and electricity info.
 */
package com.nordeto.market.categories.payment;

import java.util.List;

public class ProviderNewResponse {
    List<ItemMobileProvider> listmobile;
    public List<String> histmobile;
    public List<ItemProvider> data_provider;
    public boolean isexitspin;
    public boolean use_pin;
    public boolean sukses;
    public String mobile;
    String msg;
    String point;
    String wallet;
    public String baseurl;
    public String infolistrik;
}
