/*
 * Holds a package-private list of SubCategory1 entries, with no behavior.
 */
package com.nordeto.market.subcategories;

import java.util.List;

public class SubCategories1 {
    List<SubCategory1> sub1;
}
