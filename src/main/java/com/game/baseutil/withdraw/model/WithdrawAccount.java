/*
 * Gson data holder for a withdrawal account, mapping its name and an integer status from JSON
 * keys.
 */
package com.game.baseutil.withdraw.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawAccount {
    @SerializedName("account_name")
    public String accountName;
    @SerializedName("account_status")
    public int accountStatus;
}
