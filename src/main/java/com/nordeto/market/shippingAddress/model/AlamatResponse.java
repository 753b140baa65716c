/*
 * Holds a list of AlamatItem entries in data, which stays null until assigned.
 */
package com.nordeto.market.shippingAddress.model;

import java.util.List;

public class AlamatResponse {
    public List<AlamatItem> data;
}
