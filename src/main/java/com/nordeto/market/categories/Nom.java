/*
 * Holds one purchasable nominal option that NominalAdapter lists and hands to VoGameActivity.
 */
package com.nordeto.market.categories;

class Nom {
    String keterangan;
    String nominal;
    String price;
    String labelprice;
    String codepulsa;

    String labelkomisi;
    String jenis;
}
