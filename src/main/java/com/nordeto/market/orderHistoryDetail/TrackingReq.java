/*
 * Request payload pairing an idcart with an idshipp; both fields are null until set.
 */
package com.nordeto.market.orderHistoryDetail;

class TrackingReq{
    String idcart;
    String idshipp;
}
