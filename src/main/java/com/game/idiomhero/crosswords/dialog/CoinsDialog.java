package com.game.idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The reward dialog for coins alone, shown as coins rather than cash.
 */
public class CoinsDialog extends GetDoubleCupsDialog2 {

    public CoinsDialog(Context context, int coins, DialogInterface.OnDismissListener listener) {
        // The coins pass through unchanged, and the other arguments are fixed at 0 and false.
        super(context, coins, 0, false, listener);
    }
}
