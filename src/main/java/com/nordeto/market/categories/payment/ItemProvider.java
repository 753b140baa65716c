/*
 * Describes one provider: its code, display name, logo reference and list of nominal price
 * options.
 */
package com.nordeto.market.categories.payment;

import com.nordeto.market.categories.payment.common.ProviderPrice;

import java.util.List;

public class ItemProvider {
    public String codeprovider;
    public String namaprovider;
    public String imglogo;
    public List<ProviderPrice> listnominal;
}
