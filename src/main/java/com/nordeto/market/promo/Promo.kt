/*
 * Gson model of the decrypted promo reply: a base URL plus image names.
 */
package com.nordeto.market.promo

class Promo {
    var list_promo: List<ListPromo>? = null
    var valid: Boolean? = null
    var baseurl: String? = null

    class ListPromo {
        var image: String? = null
    }
}
