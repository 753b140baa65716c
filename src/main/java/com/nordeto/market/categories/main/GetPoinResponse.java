/*
 * Public-field holder for a point balance, labels, user and two flags.
 */
package com.nordeto.market.categories.main;

public class GetPoinResponse {
    public String point;
    public String labelexpired;
    public String labelagen;
    public String user;
    public boolean tabregpin;
    public boolean tabbelipin;
}
