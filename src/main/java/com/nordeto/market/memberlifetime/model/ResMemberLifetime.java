/*
 * Wraps a LifetimeMemberTab list with a valid flag, baseurl and a LifetimeDefaultData block.
 */
package com.nordeto.market.memberlifetime.model;

import java.util.List;

public class ResMemberLifetime {
    public boolean valid;
    public String baseurl;
    public LifetimeDefaultData info_default_lifetime;
    public List<LifetimeMemberTab> data;
}
