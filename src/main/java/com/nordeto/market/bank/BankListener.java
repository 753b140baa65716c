package com.nordeto.market.bank;

import com.nordeto.market.bank.model.Bank;

/**
 * Callbacks from the bank list to its host: choose an account, or edit it.
 */
public interface BankListener {
    void onClick(Bank bank);

    void onEdit(Bank bank);
}
