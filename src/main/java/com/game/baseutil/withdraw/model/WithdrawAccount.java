package com.game.baseutil.withdraw.model;

import com.google.gson.a.c;

/**
 * Withdraw account name and status as parsed from JSON.
 */
public class WithdrawAccount {
    @c(a = "account_name")
    public String accountName;
    @c(a = "account_status")
    public int accountStatus;
}
