/*
 * Data holder for one tab: five strings plus enable and active flags.
 */
package com.nordeto.market.memberlifetime.model;

public class LifetimeMemberTab {
    public String id,displayname,tipe,note,image;
    public boolean enable,active;
}
