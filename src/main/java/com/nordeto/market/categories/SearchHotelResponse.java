/*
 * Holds the decrypted search reply that Gson fills field by field by name.
 */
package com.nordeto.market.categories;

import java.util.List;

public class SearchHotelResponse {
    String search;
    String startdate;
    String enddate;
    public List<ListHotel> data;
    int totalpage;
    String totalrecord;
}
