/*
 * Gson body for the payment-option request (user) and its response (typewallet, typepaywallet).
 */
package com.nordeto.market.topUpWallet;

import com.nordeto.market.common.TypePay;

import java.util.List;

public class Balance {
    String user,typewallet;
    String wallet;
    List<TypePay> typepaywallet;
}
