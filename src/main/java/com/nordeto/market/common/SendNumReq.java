/*
 * Public-field data holder with a success flag and five strings; it has no logic.
 */
package com.nordeto.market.common;

public class SendNumReq {

    public boolean sukses;
    public String username;
    public String mobile;
    public String mobilecode;
    public String pin;
    public String msg;
}
