/*
 * Wraps a list of LifetimeIDItem entries with a valid flag and msg.
 */
package com.nordeto.market.memberlifetime.model;

import java.util.List;

public class LifetimeIDRes {
    public boolean valid;
    public List<LifetimeIDItem> data;
    public String msg;
}
