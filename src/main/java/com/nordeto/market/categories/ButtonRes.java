/*
 * Holds a button's label fields, point value and level string.
 */
package com.nordeto.market.categories;

public class ButtonRes {
    String label;
    String labelText;
    String value;
    String lv;
}
