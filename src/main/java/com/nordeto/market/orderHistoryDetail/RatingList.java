/*
 * One rateable product entry in the rating list reply; a true dataexp blocks opening the edit
 * screen.
 */
package com.nordeto.market.orderHistoryDetail;

class RatingList {

    boolean dataexp;
    String msg;
    String idproddet;
    String idproduct;
    String manage_by;
    String rating;
    String keterangan;
    String image;
    String namaproduk;
}
