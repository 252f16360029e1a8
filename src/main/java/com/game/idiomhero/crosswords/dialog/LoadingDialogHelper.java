/*
 * Shows a looping Lottie loading dialog only when loading lasts longer than one second. show()
 * builds the dialog and schedules its display. hide() clears the loading flag that the delayed
 * task checks, then dismisses a dialog that is already showing.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.game.matrix_crazygame.R;

public class LoadingDialogHelper {
    private Dialog dialog;
    private LottieAnimationView animView;
    private boolean loading;

    public void show(final Context context, int style) {
        if(!ContextUtil.activityIsAlive(context)) {
            return;
        }
        // A style of -1 selects the platform default dialog theme.
        if (style == -1) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, style);
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        animView = contentView.findViewById(R.id.loadingview);
        dialog.setContentView(contentView);

        // Without a window nothing is scheduled and the loading flag is left unchanged.
        if (null != dialog.getWindow()) {
            animView.setImageAssetsFolder("lottie_animations/dialogloading/images");
            animView.setAnimation("lottie_animations/dialogloading/data.json");
            animView.loop(true);
            loading = true;
            // The task reads the dialog field when it fires, so after a second show() it displays
            // the newest dialog; calling hide() within the 1000 ms delay means the dialog never
            // appears.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!ContextUtil.activityIsAlive(context)) {
                        return;
                    }
                    if (loading) {
                        dialog.show();
                        animView.playAnimation();
                    }
                }
            }, 1000);
        }
    }

    public void show(Context context) {
        show(context, R.style.loadingdialog);
    }

    public void hide() {
        loading = false;
        // animView is null when show() returned early for a dead activity, and then there is
        // nothing to dismiss.
        if (animView != null) {
            animView.clearAnimation();

            if(ContextUtil.activityIsAlive(animView.getContext())) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
