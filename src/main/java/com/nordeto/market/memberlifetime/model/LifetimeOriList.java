/*
 * Data holder pairing LifetimeDefaultData with two OriProduct lists and a wallet string.
 */
package com.nordeto.market.memberlifetime.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LifetimeOriList {
    public LifetimeDefaultData info_lifetime;
    /**
     * Only lifetimeid is exposed, so an Expose-only Gson writes just this field.
     */
    @Expose
    public String lifetimeid;
    public List<OriProduct> ori_available;
    public List<OriProduct> ori_active;
    public String wallet;
}
