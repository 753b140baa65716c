/*
 * One code, price, type and BV line, all kept as strings.
 */
package com.nordeto.market.reglt.model;

public class DetailReg  {

    public String code;
    public String harga;
    public String tipe;
    public String bv;

}
