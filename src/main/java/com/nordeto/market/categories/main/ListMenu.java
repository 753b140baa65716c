/*
 * Menu entry; the fragment shows only active ones and routes taps by name.
 */
package com.nordeto.market.categories.main;

class ListMenu {
    boolean active;
    String icon;
    String label;
    String name;
}
