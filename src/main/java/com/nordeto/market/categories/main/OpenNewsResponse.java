/*
 * Response carrying one news item together with a base URL.
 */
package com.nordeto.market.categories.main;

public class OpenNewsResponse {
    public String baseurl;
    public Opennews opennews;
}
