/*
 * Callback contract with one method that receives a path string.
 */
package com.nordeto.market.products;

public interface BreadcrumbInterface {
    void updateProduct(String path);
}
