/*
 * Request body for a withdrawal, serialized by Gson under the snake_case keys given in the
 * annotations; create fills it from caller values and toString prints it for logs.
 */
package com.game.baseutil.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawParam {
    @SerializedName("account_type")
    public String accountType;
    @SerializedName("amount")
    public int amount;
    @SerializedName("id")
    public int id;
    @SerializedName("task_id")
    public int taskId;
    /**
     * Sets amount, id, and withdrawType from requestCode, but leaves accountType null. taskId is
     * copied only when positive, so 0 or a negative value leaves it at 0.
     */
    public static WithdrawParam create(int amount,
                                       String requestCode,
                                       int id,
                                       int taskId) {
        WithdrawParam param = new WithdrawParam();
        param.amount = amount;
        param.withdrawType = requestCode;
        param.id = id;

        if (taskId > 0) {
            param.taskId = taskId;
        }
        return param;
    }
    @SerializedName("withdraw_type")
    public String withdrawType; // 提现类型
    @Override
    public String toString() {
        return "WithdrawParam{" +
                "type='" + accountType + '\'' +
                ", amount=" + amount +
                ", id=" + id +
                ", taskId=" + taskId +
                ", withdrawType=" + withdrawType +
                '}';
    }

    public int reservedInt1;
    public int reservedInt2;
    public int reservedInt3;

}
