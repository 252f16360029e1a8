package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for PropsDialog's two ad buttons and its close button. It reaches the dialog's
 * fields through this$0.
 */
class PropsDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final /* synthetic */ PropsDialog this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PropsDialog.java", PropsDialog$2.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.PropsDialog$2", "android.view.View", "v", "",
                        "void"), 181);
    }

    PropsDialog$2(PropsDialog propsDialog) {
        this.this$0 = propsDialog;
    }

    // Click tracking: the actual handling runs in onClick_aroundBody0 through the tracer aspect.
    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] os = {this, v, joinPoint};
        tracer.a(new PropsDialog$2$AjcClosure1(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Each branch first records a stat. The path is "path_idiomhero_game" when mType is 1, else
     * "path_puzzle".
     */
    static final void onClick_aroundBody0(PropsDialog$2 listener, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_get_left) {
            StatRec.record(listener.this$0.mType == 1 ? "path_idiomhero_game" : "path_puzzle", "prop_dialog_left_click");
            // A null context (dialog detached) skips the ad silently. A lost network shows a toast
            // instead of starting an ad.
            if (listener.this$0.mContext != null) {
                if (NetworkUtil.isConnected(listener.this$0.mContext)) {
                    if (listener.this$0.popupAdPresenter != null) {
                        listener.this$0.popupAdPresenter.startPopupAD();
                    }
                } else {
                    ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
                }
            }
        } else if (id == R.id.tv_get_right) {
            StatRec.record(listener.this$0.mType == 1 ? "path_idiomhero_game" : "path_puzzle", "prop_dialog_right_click");
            if (listener.this$0.mContext != null) {
                if (NetworkUtil.isConnected(listener.this$0.mContext)) {
                    if (listener.this$0.rewardAdPresenter != null) {
                        // The reward ad starts with a null argument here.
                        listener.this$0.rewardAdPresenter.startRewardAD(null);
                    }
                } else {
                    ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
                }
            }
        } else if (id == R.id.iv_close) {
            StatRec.record(listener.this$0.mType == 1 ? "path_idiomhero_game" : "path_puzzle", "prop_dialog_give_up");
            // The dialog is dismissed before onClose runs, so the callback sees it already
            // closing.
            listener.this$0.dismissAllowingStateLoss();
            if (listener.this$0.mOnActionCallback != null) {
                listener.this$0.mOnActionCallback.onClose();
            }
        }
    }
}
