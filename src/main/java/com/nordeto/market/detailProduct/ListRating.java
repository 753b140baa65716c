/*
 * Package-private holder of eight string fields for one rating entry.
 */
package com.nordeto.market.detailProduct;

public class ListRating {

    String nama_toko;
    String variant;
    String keterangan_rating;
    String score_rating;
    String name_product;
    String imageprod;
    String username_rating;
    String tgl_rating;
}
