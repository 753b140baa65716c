/*
 * Data holder of two strings and two open flags for one lifetimeid.
 */
package com.nordeto.market.memberlifetime.model;

public class LifetimeIDItem {
    public String lifetimeid;
    public String status;
    public boolean is_open_repeatorder;
    public boolean is_open_ordereceran;
}
