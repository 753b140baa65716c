/*
 * Data holder of lifetime status strings, two open flags and a list of StatusLifetime entries.
 */
package com.nordeto.market.memberlifetime.model;

import java.util.List;

public class LifetimeDefaultData {
    public String status,peringkat,status_lifetime,bv_sekarang,lifetimeid;
    public boolean is_open_repeatorder,is_open_ordereceran;
    public List<StatusLifetime> next_status;
}
