/*
 * Plain data for one provider: its code, name, logo image and text.
 */
package com.nordeto.market.categories.payment.common;

public class ProviderBalance {
    public String codeprovider;
    public String namaprovider;
    public String imglogo;
    public String textprovider;
}
