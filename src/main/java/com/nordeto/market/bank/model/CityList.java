/*
 * Wraps a list of City entries in the field list.
 */
package com.nordeto.market.bank.model;

import java.util.List;

public class CityList {
    public List<City> list;
}
