/*
 * Level-failed dialog with a retry button and a home button. Their clicks go through
 * LevelFailNextClickListener and LevelFailHomeClickListener and reach the caller through
 * LevelFailListener. The dialog cannot be cancelled and swallows the back key.
 */
package com.game.idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.game.matrix_crazygame.R;

public class LevelFailDialog extends BaseDialog2 {
    private ImageView homeButton;
    /**
     * Read by both click listeners; when it is null, each button only dismisses the dialog.
     */
    public LevelFailListener listener;

    public void setListener(LevelFailListener listener) {
        this.listener = listener;
    }

    public LevelFailDialog(@NonNull Context context, boolean showBackIcon) {
        super(context);
        // init() must run first because it assigns homeButton, which the icon swap below uses.
        init();
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays up; other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        if (showBackIcon) {
            homeButton.setImageResource(R.drawable.idiom_game_back);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_idiomhero_level_failed);
        findViewById(com.daltedex.business.R.id.next).setOnClickListener(new LevelFailNextClickListener(this));
        homeButton = findViewById(R.id.iv_home);
        homeButton.setOnClickListener(new LevelFailHomeClickListener(this));
    }


    public interface LevelFailListener {
        void onRetry();
        void onHome();
    }

}
