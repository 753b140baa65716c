package com.nordeto.market.cart;

import com.nordeto.market.common.CartItem;

import java.util.List;

/**
 * One kiosk group in the cart, with its own totals and items.
 */
class CartDO {
    String city;
    String codesupp;
    String idtab;
    String labeldo;
    String labeldo2;
    boolean linktopage;
    String logotoko;
    String totalpricedo;
    String totalbvdo;
    List<CartItem> proddet; //array of list item-cart yang ada di kios
    String lifetimeid;
}
