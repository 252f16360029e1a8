package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Context;

/** The prop result shown for a claimed rank prize. */
public class PropRankingDialog extends PropResultDialog {

    /**
     * Private, so instances only come from start(), which shows them at once.
     */
    private PropRankingDialog(Context context, int icon, String title, String desc) {
        super(context, icon, title, desc);
    }

    public static void start(Context context, int icon, String title, String desc) {
        new PropRankingDialog(context, icon, title, desc).show();
    }
}
