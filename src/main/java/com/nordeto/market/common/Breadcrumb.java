/*
 * Plain data holder for one breadcrumb entry with four string fields.
 */
package com.nordeto.market.common;

public class Breadcrumb {
    public String code;
    public String path;
    public String from;
    public String jumsub;
}
