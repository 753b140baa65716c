/*
 * Plain holder for a city's name and its display text.
 */
package com.nordeto.market.bank.model;

public class City {
    public String name;
    public String display;
}
