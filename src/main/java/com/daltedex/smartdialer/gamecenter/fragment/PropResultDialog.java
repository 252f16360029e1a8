/*
 * A plain Dialog that shows a drawable icon, a title and a description supplied by the caller;
 * start builds it and shows it in one call. The constructor is package-private so subclasses in
 * this package, such as the ranking variant, reuse the same layout and fields. Nothing is reported
 * back on close.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.matrix_crazygame.R;

/**
 * Tells which prop was just granted: its icon, its name with the count and the game it belongs to.
 */
public class PropResultDialog extends Dialog {

    /**
     * A drawable resource id, passed straight to setImageResource.
     */
    private final int mIcon;
    private final String mTitle;
    private final String mDesc;

    PropResultDialog(Context context, int icon, String title, String desc) {
        super(context);
        mIcon = icon;
        mTitle = title;
        mDesc = desc;
    }

    public static void start(Context context, int icon, String title, String desc) {
        new PropResultDialog(context, icon, title, desc).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prop_result);
        ((ImageView) findViewById(R.id.prop_icon)).setImageResource(mIcon);
        ((TextView) findViewById(R.id.prop_title)).setText(mTitle);
        ((TextView) findViewById(R.id.prop_desc)).setText(mDesc);
        findViewById(R.id.prop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes; unlike the prize dialog, no callback follows.
                dismiss();
            }
        });
    }
}
