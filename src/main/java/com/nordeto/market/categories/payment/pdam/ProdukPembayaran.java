/*
 * A payment product with a code, name and icon, which the search dialog lists by its name.
 */
package com.nordeto.market.categories.payment.pdam;

import ir.mirrajabi.searchdialog.core.Searchable;

public class ProdukPembayaran implements Searchable {
    public String code;
    public String name;
    public String icon;

    @Override
    public String getTitle() {
        return name;
    }
}
