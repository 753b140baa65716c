/*
 * Data holder pairing three identifier strings with an InfoAlamat and a flag.
 */
package com.nordeto.market.memberlifetime.model;

public class ClaimOriReq {
    public String username,idtrans,bulan;
    public InfoAlamat sendto;
    public boolean isdefaultalamat;
}
