/*
 * Holds one entry's radius, username, province and city strings for display.
 */
package com.nordeto.market.register;

public class RefItem {
    String radius;
    String username;
    String province;
    String city;
}
