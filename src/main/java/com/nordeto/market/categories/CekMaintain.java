/*
 * Holds a validity flag together with its accompanying message.
 */
package com.nordeto.market.categories;

class CekMaintain {
    boolean valid;
    String msg;
}
