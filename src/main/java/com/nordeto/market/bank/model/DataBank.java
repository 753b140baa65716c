/*
 * Wraps a list of ListBankIndo bank choices in the field list.
 */
package com.nordeto.market.bank.model;

import java.util.List;

public class DataBank {
    public List<ListBankIndo> list;
}
