package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener of GamePassRedPacketDialog; onClick goes through the tracking aspect, which ends
 * in onClickBody.
 */
class GamePassRedPacketDialog$2 implements View.OnClickListener {
    final GamePassRedPacketDialog this$0;

    GamePassRedPacketDialog$2(GamePassRedPacketDialog gamePassRedPacketDialog) {
        this.this$0 = gamePassRedPacketDialog;
    }

    static final void onClickBody(GamePassRedPacketDialog$2 listener, View v, JoinPoint joinPoint) {
        if(FastClickUtils.getInstance().isFastDoubleClick()){
            return;
        }

        // Until the submit finishes, the tap only shows a toast; with no result yet it finishes
        // the level with reward, otherwise it shows the reward dialog for the stored result.
        if (!listener.this$0.isSubmitFinish) {
            ToastUtil.showMessageInCenter(listener.this$0.getContext(), "网速慢，请稍候");
        } else if (listener.this$0.mResult == null) {
            listener.this$0.finishLevelWithReward(true);
        } else {
            listener.this$0.dismiss();
            listener.this$0.showGetRewardDialog(listener.this$0.mResult);
        }
    }

    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new GamePassRedPacketDialog$2$AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GamePassRedPacketDialog.java", GamePassRedPacketDialog$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog$2", "android.view.View", "v", "",
                        "void"), 107);
    }
}
