/*
 * Holds one purchase's detail. The detail activity parses price as a number and shows noVA, payto
 * and accnum only when they are non-empty.
 */
package com.nordeto.market.buyPointHistory;

public class BuyPoinHistDetItem {
     public  String noVA;
    String datebuy;
    String desc;
    String descpay;
    String namepay;
    String payto;
    String price;
    String accnum;
    String statusbuy;
}
