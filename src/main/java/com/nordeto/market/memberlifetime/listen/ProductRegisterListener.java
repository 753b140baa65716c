/*
 * Callback contract through which a caller receives a selected Product or Banner item.
 */
package com.nordeto.market.memberlifetime.listen;

import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.common.Product;

public interface ProductRegisterListener {
    void onProductClick(Product item);
    void onBannerProdDet(Banner item);
}
