/*
 * Handles taps in the upgrade dialog. onClick wraps the listener, view and join point in an
 * UpgradeClickClosure and hands it to AutoTrackTracer; when the closure runs, it calls
 * handleClick. handleClick reads and writes package-visible fields of the owning UpgradeDialog and
 * acts by view id: a cancel that must be confirmed by a second tap, or a download or install
 * depending on downloadState.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;
import android.widget.Toast;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.matrix_crazygame.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UpgradeClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer, so it is set before any instance's onClick runs.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final UpgradeDialog upgradeDialog;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("UpgradeDialog.java", UpgradeClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.UpgradeDialog$1", "android.view.View", "v",
                        "", "void"), 231);
    }

    UpgradeClickListener(UpgradeDialog upgradeDialog) {
        this.upgradeDialog = upgradeDialog;
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        // The array order, listener then view then join point, must match the casts in
        // UpgradeClickClosure.run.
        AutoTrackTracer.getInstance().traceClick(new UpgradeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(UpgradeClickListener upgradeClickListener, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Only a second tap within 3000 ms dismisses and detaches the download listener; any
            // other tap shows the toast and records the time. Taps at 10000 and 12500 ms dismiss;
            // taps at 10000 and 14000 ms only toast again. onCloseClick and the cancel event fire
            // on every tap.
            if (upgradeClickListener.upgradeDialog.lastCancelClickTime != 0L
                    && System.currentTimeMillis() - upgradeClickListener.upgradeDialog.lastCancelClickTime <= 3000) {

                upgradeClickListener.upgradeDialog.dismissAllowingStateLoss();
                upgradeClickListener.upgradeDialog.unregisterDownloadListener();
            } else {
                ToastUtil.showMessage(upgradeClickListener.upgradeDialog.getContext(), "再点一次确定放弃奖励", Toast.LENGTH_SHORT);
                upgradeClickListener.upgradeDialog.lastCancelClickTime = System.currentTimeMillis();
            }
            if (upgradeClickListener.upgradeDialog.stateCallback != null) {
                upgradeClickListener.upgradeDialog.stateCallback.onCloseClick();
            }
            UpgradeDialog.trackEventFor(upgradeClickListener.upgradeDialog, "upgrade_dialog_cancel_click");
        } else if (id == R.id.iv_action) {
            // While downloadState is 1 neither branch runs, so taps during a download do nothing.
            if (upgradeClickListener.upgradeDialog.downloadState == 0) {
                upgradeClickListener.upgradeDialog.startDownload();
                if (upgradeClickListener.upgradeDialog.stateCallback != null) {
                    upgradeClickListener.upgradeDialog.stateCallback.onDownloadClick();
                }
                UpgradeDialog.trackEventFor(upgradeClickListener.upgradeDialog, "upgrade_dialog_download_click");

            } else if (upgradeClickListener.upgradeDialog.downloadState == 2) {
                upgradeClickListener.upgradeDialog.install();
                UpgradeDialog.trackEventFor(upgradeClickListener.upgradeDialog, "upgrade_dialog_install_click");

            }
        }
    }
}
