/*
 * One payment menu entry; name picks the screen a tap opens, and active must read "true" for the
 * entry to be listed.
 */
package com.nordeto.market.categories;

public class PpobGrids {
    public String icon;
    public String name;
    public String label;
    public String jenis;
    public String title;
    public int imageId;
    String id_menu;
    public String active;

    public String wallet;
    public String point;
}
