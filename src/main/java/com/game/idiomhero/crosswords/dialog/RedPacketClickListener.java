/*
 * Open button listener for GamePassRedPacketDialog2: onClick wraps itself, the view and a join
 * point in a RedPacketClickJoinPoint, whose run() calls handleClick with those same three values.
 */
package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RedPacketClickListener implements View.OnClickListener {
    final GamePassRedPacketDialog2 dialog;
    RedPacketClickListener(GamePassRedPacketDialog2 dialog) {this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        com.cloud.autotrack.tracer.aspect.b.a().a(new RedPacketClickJoinPoint(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
    }
    /**
     * Static initializers run in textual order, and this null initializer sits above the static
     * block, so the value set by initJoinPoints() is not overwritten.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GamePassRedPacketDialog.java", RedPacketClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.GamePassRedPacketDialog$2", "android.view.View", "v", "", "void"), 117);
    }

    /**
     * FastClickUtils filters out taps in quick succession, and until loaded is true the user gets
     * a wait toast instead. After an error rewardData is null, so the tap requests again with
     * showNow true and the reward dialog opens on success. Otherwise this dialog closes first,
     * stopping its pulse and clearing its request, and then the stored reward is shown.
     */
    static final void handleClick(RedPacketClickListener listener, View v, JoinPoint jp) {
        if(FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if(!listener.dialog.loaded) {
            ToastUtil.showMessageInCenter(listener.dialog.getContext(), "网速慢，请稍候");
            return;
        }

        if(listener.dialog.rewardData==null) {
            listener.dialog.loadReward(true);
        } else {
            listener.dialog.dismiss();
            listener.dialog.showRewardDialog(listener.dialog.rewardData);
        }
    }
}
