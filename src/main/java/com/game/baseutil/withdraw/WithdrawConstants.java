package com.game.baseutil.withdraw;

/**
 * Constants of the withdraw screens.
 */
public class WithdrawConstants {

    /** Broadcast sent after a withdrawal, when the player's cash balance has changed. */
    public static final String cashChangedAction = "com.game.baseutil.withdraw.ACTION_CASH_CHANGED";
}
