/*
 * Holds a package-private value and label string pair, with no behavior.
 */
package com.nordeto.market.categories.main;

public class ButtonAgent {
    String value;
    String label;
}
