/*
 * Data holder for one category entry; every field, jumsub included, is kept as a string.
 */
package com.nordeto.market.categories;

class PreCategory {
    public String jumsub;
    public String title;
    public String pic;
    public String code;
    public String from;
}
