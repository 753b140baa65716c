/*
 * Holds a reminder entry with a name, a jenis and a label.
 */
package com.nordeto.market.common;

public class ListReminder {
    public String name;
    public String jenis;
    public String label;
}
