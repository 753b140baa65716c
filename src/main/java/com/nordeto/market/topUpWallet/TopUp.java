/*
 * Gson body for a top-up: request fields go out, and sukses, msg and codetopup come back.
 */
package com.nordeto.market.topUpWallet;

public class TopUp {
     String user,codewallet,codetopup;
    String typewallet,wallet,codepay,msg;
    boolean sukses;
}
