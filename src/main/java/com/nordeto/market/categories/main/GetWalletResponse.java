/*
 * Public-field holder for a wallet result: validity flag, company, wallet, spending amounts and
 * user.
 */
package com.nordeto.market.categories.main;

public class GetWalletResponse {
    public boolean valid;
    public String company;
    public String wallet;
    public String labelexpired;
    public String target_belanja;
    public String belanja_sekarang;
    public String user;
}
