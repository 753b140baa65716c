/*
 * Country entry for a searchable dialog; its title is the country name.
 */
package com.nordeto.market.flight;

import ir.mirrajabi.searchdialog.core.Searchable;

class Nationality implements Searchable {

    String id;
    String country;

    @Override
    public String getTitle() {
        return country;
    }
}
