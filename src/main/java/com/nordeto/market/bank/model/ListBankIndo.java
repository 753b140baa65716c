/*
 * One bank choice, holding a name, a display text and an image value.
 */
package com.nordeto.market.bank.model;

public class ListBankIndo {
    public String name ;
    public String display ;
    public String image ;
}
