package com.nordeto.market.buyPointHistory;

public class BuyPointHistoryItem {
     String codebuy;
     String datebuy;
     String desc;
     String namepay;
     String statusbuy;
     boolean pointtransfer;
}
