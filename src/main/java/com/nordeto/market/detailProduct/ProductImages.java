/*
 * Holds one product image's img path and no value. It is Serializable so that lists of it can
 * travel in Intent extras.
 */
package com.nordeto.market.detailProduct;

import java.io.Serializable;

public class ProductImages implements Serializable {

    String img;
    String no;
}
