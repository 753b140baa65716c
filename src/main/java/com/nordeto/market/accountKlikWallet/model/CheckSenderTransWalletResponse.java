/*
 * A plain holder of public fields with no logic; a string left unset stays null and a boolean left
 * unset stays false.
 */
package com.nordeto.market.accountKlikWallet.model;

public class CheckSenderTransWalletResponse {

    public String wallet;
    public String point;
    public boolean use_pin;
    public String username;
    public String nominal;
    public String wallet_coin;
    public boolean displayhistwalletcoin;
    public String sukses;
    public String msg;
    public String userrecipient;
    public String transferpermissions;
    public boolean isexitspin;
}
