/*
 * Holds a single public string field, country_name, with no behavior.
 */
package com.nordeto.market.categories;

class KotaItem {
    public String country_name;
}
