/*
 * Carries a Bank list together with the @Expose-marked username and lifetimeid.
 */
package com.nordeto.market.bank.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ListBank {
    public List<Bank> list;
    @Expose
    public String username;
    @Expose
    public String lifetimeid;
}
