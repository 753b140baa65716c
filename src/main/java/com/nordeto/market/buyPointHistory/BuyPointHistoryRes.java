package com.nordeto.market.buyPointHistory;

import java.util.List;

public class BuyPointHistoryRes {
     List<BuyPointHistoryItem> histbuy;
    String user;
}
