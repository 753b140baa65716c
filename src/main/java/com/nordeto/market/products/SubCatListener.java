/*
 * Callback contract with one method that receives the chosen Category.
 */
package com.nordeto.market.products;

import com.nordeto.market.common.Category;

interface SubCatListener {
    void onClick(Category item);
}
