/*
 * A list of tabs with a maintenance flag and image that default to false and empty.
 */
package com.nordeto.market.categories;

import java.util.List;

public class Tabs {
    public boolean isShowImageMaintenance = false;
    public String imgMaintenance = "";
    public List<Tab> data;
}
