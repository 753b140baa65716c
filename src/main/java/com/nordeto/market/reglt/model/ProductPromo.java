/*
 * A promo bundle: description, bundle id, its products, a mode and the bundle's maximum quantity.
 */
package com.nordeto.market.reglt.model;

import java.util.List;

public class ProductPromo {


    public String keterangan;
    public String idbundle;
    public List<DataLtBonus> product_promo;

    public int mode;
    public int qty_max_bundle;

}
