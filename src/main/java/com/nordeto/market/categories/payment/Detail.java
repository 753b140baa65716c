/*
 * Plain holder of three string fields, with no behavior of its own.
 */
package com.nordeto.market.categories.payment;

class Detail {
    String codepin;
    String harga;
    String status;
}
