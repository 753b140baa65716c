package com.nordeto.market.common;

/**
 * Body of the price request (/countprice). codeproductdet holds the cart items as a JSON string,
 * which the caller unquotes into a raw array before sending.
 */
public class PriceReq {
    public String user;
    public String codeproductdet;
    public String promocode;
    public String idtab;
    public String lifetimeid;
}
