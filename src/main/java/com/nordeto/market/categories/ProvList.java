/*
 * Field-only holder of four provider strings, with no behaviour.
 */
package com.nordeto.market.categories;

class ProvList {
    String codeprovider;
    String namaprovider;
    String imglogo;
    String textprovider;
}
