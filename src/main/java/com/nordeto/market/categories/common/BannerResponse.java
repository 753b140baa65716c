/*
 * Data holder pairing a list of Banner entries with three string fields.
 */
package com.nordeto.market.categories.common;

import java.util.List;

public class BannerResponse {
    public String tipe ;
    public String idtab ;
    public String baseurl ;
    public List<Banner> banner;
}
