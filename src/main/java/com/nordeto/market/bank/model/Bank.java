/*
 * One bank account entry that ListBankAdapter renders; is_default switches on the main-account
 * marker.
 */
package com.nordeto.market.bank.model;

public class Bank {
    public String id ;
    public String namabank ;
    public String image_bank ;
    public String nama_rekening ;
    public String no_rekening ;
    public String cabang ;
    public String city ;
    public boolean is_default;
}
