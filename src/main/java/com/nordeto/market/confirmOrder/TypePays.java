/*
 * Wraps a list of TypePay entries in a single field named typepay.
 */
package com.nordeto.market.confirmOrder;

import com.nordeto.market.common.TypePay;

import java.util.List;

public class TypePays {
    List<TypePay> typepay;
}
