/*
 * One tab entry with an id, a display name and a tipe value.
 */
package com.nordeto.market.categories;

public class Tab {
    public int id;
    public String displayname;
    public String tipe;
}
