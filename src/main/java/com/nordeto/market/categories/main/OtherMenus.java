/*
 * One tile: pic is a drawable resource id, and title goes to the products screen.
 */
package com.nordeto.market.categories.main;

public class OtherMenus {
    int pic;
    String title;
}
