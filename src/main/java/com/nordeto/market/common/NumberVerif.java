package com.nordeto.market.common;

/**
 * Phone verification check (verifPhone): the username goes out; sukses, ver (empty while the
 * number is unverified) and mobile come back.
 */
public class NumberVerif {
    public String username;
    public boolean sukses;
    public String ver;
    public String mobile;
}
