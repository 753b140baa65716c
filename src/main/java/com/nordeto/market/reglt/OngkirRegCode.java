/*
 * Holds three integer amounts, nominal, asuransi and diskon_ongkir, with no methods; each starts
 * at zero.
 */
package com.nordeto.market.reglt;

class OngkirRegCode {
    int nominal, asuransi, diskon_ongkir;
}
