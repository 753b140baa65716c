/*
 * Serializable holder of four package-private strings, all covered by default Java serialization.
 */
package com.nordeto.market.subcategories;

import java.io.Serializable;

public class SubCategory1 implements Serializable {
    String title;
    String code;
    String pic;
    String jumsub;
}
