/*
 * Data holder of three identifier strings: username, lifetimeid and idtab.
 */
package com.nordeto.market.memberlifetime.model;

public class LifetimeMemberReq {
    public String username,lifetimeid;
    public String idtab;
}
