/*
 * Serves both as the detail request (codebuy, user) and as the decoded reply (histdetbuy).
 */
package com.nordeto.market.buyPointHistory;

public class BuyPoinHistDetRes {
    String codebuy;
    String user;
    BuyPoinHistDetItem histdetbuy;
}
