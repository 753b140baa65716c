/*
 * One store entry; Gson fills these package-private fields by name.
 */
package com.nordeto.market.categories.main;

public class Offstore {
    String id;
    String namedisplay;
    String image;
    String city;

}
