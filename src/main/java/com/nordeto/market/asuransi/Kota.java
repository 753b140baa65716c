/*
 * A searchable entry whose search-dialog title is its title field.
 */
package com.nordeto.market.asuransi;

import ir.mirrajabi.searchdialog.core.Searchable;

class Kota implements Searchable {

    String title;

    @Override
    public String getTitle() {
        return title;
    }

}
