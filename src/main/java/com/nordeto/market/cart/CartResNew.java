package com.nordeto.market.cart;

import java.util.List;

/**
 * Cart response holding the kiosk groups and an overall BV total string.
 */
class CartResNew {
    List<CartDO> listdo; //array of list kios yang membawahi item di keranjang
    String lifetimeid;
    String grandtotalbv;
    String baseurl;
}
