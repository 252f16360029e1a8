/*
 * Shows a level-pass red packet whose face carries the reward amount, and asks SignManager for the
 * real reward as soon as it is built. The constructor calls init() to draw the face and start a
 * pulse on the open button, then calls loadReward(false) to fetch the reward ahead of time. The
 * result is stored in rewardData and loaded, which RedPacketClickListener reads on each tap. A tap
 * either shows GetDoubleCupsDialog2 from the stored data or, if none came back, calls
 * loadReward(true) so the reward dialog opens once the response arrives. dismiss() stops the pulse
 * and clears the held request.
 */
package com.game.idiomhero.crosswords.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.game.idiomhero.manager.GameManager;
import com.game.idiomhero.util.AmountFormatter;
import com.game.idiomhero.util.ScaleInterpolator;
import com.game.idiomhero.model.ChipInfo2;
import com.game.idiomhero.model.GameRewardBean;
import com.game.idiomhero.net.BaseResponse2;
import com.game.idiomhero.net.SignManager;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class GamePassRedPacketDialog2 extends BaseDialog2 {

    private ImageView openImage;

    private GameRewardBean reward;
    private TextView rewardText;
    private TextView rewardDescText;
    /**
     * Server result from loadReward; it stays null after an error callback, which makes the next
     * tap request again.
     */
    ChipInfo2 rewardData;
    /**
     * Read by RedPacketClickListener; it becomes true after a stored reward or an error callback
     * and is never set back to false.
     */
    boolean loaded = false;

    private AnimatorSet scaleAnimator = new AnimatorSet();
    /**
     * Holds the reward request so dismiss() can unsubscribe it; clear() keeps the holder usable
     * for a later loadReward.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private int requestId;

    public GamePassRedPacketDialog2(@NonNull Context context, int requestId, GameRewardBean reward) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.requestId = requestId;
        this.reward = reward;
        // init() reads reward, so both fields are assigned before it runs.
        init();
        loadReward(false);
    }


    /**
     * With showNow false the result is only stored for the tap; with true, a success closes this
     * dialog and opens the reward dialog at once.
     */
    void loadReward(boolean showNow) {
        subscriptions.add(SignManager.getInstance().passLevelWithReward(requestId, "", new SignManager.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResponse2<ChipInfo2>) o);
            }

            public void handleResponse(BaseResponse2<ChipInfo2> response) {
                if (response.isSuccess() && response.result != null) {
                    // A response that arrives after the activity is gone is dropped, leaving
                    // rewardData and loaded untouched.
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }
                    rewardData = response.result;
                    if (showNow && rewardData != null) {
                        // Closing first also stops the pulse and clears the subscriptions before
                        // the next dialog opens.
                        dismiss();
                        showRewardDialog(rewardData);
                    }

                    loaded = true;
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Setting loaded while rewardData is still null lets the next tap retry through
                // loadReward(true) instead of showing the wait toast.
                loaded = true;
                ToastUtil.showMessage(getContext(), "网络出错，请重试");
            }
        }));
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_game_red_packet);
        rewardText = findViewById(R.id.tv_reward);
        rewardDescText = findViewById(R.id.tv_reward_desc);
        openImage = findViewById(R.id.iv_open);

        // Cash amounts go through AmountFormatter with a yuan unit; coin amounts are shown as the
        // raw number with a coin unit.
        if (reward.isCash()) {
            rewardText.setText(String.format("%s", AmountFormatter.formatAmount(reward.getAmount())));
            rewardDescText.setText("元");
        } else {
            rewardText.setText(String.format("%s", reward.getAmount()));
            rewardDescText.setText("金币");
        }

        openImage.setOnClickListener(new RedPacketClickListener(this));



        startScaleAnimation();

        // Runs on every construction, since the constructor calls init().
        GameManager.getInstance().onRedPacketDialogInit();

    }



    /**
     * Records a finish_dialog_show event, typed cash or coin from data.showCash, then opens the
     * reward dialog; when that closes, a receive_click event is recorded and the inherited
     * mOnClickListener, if set, receives the same data.
     */
    void showRewardDialog(ChipInfo2 data) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "finish_dialog_show");
        params.put("type", data.showCash ? "cash" : "coin");
        params.put("game", "idiomhero");
        StatRecorder.record("path_game_page", params);

        new GetDoubleCupsDialog2(getContext(), data, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatRecorder.recordEvent("path_idiomhero_game", "receive_click");

                if (mOnClickListener != null) {
                    mOnClickListener.onNext(data);
                }
            }
        }).show();
    }


    private void startScaleAnimation() {
        // Each 800 ms cycle scales the button from 1.0 to 1.05 to 0.9 on both axes, shaped by
        // ScaleInterpolator; in the default restart mode it jumps back to 1.0 on each repeat.
        ObjectAnimator x = ObjectAnimator.ofFloat(openImage, "scaleX", 1.0f, 1.05f, 0.9f);
        ObjectAnimator y = ObjectAnimator.ofFloat(openImage, "scaleY", 1.0f, 1.05f, 0.9f);

        x.setRepeatCount(ObjectAnimator.INFINITE);
        y.setRepeatCount(ObjectAnimator.INFINITE);

        scaleAnimator.playTogether(x, y);
        scaleAnimator.setDuration(800);
        scaleAnimator.setInterpolator(new ScaleInterpolator());

        scaleAnimator.start();
    }

    public void stopScaleAnimation() {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }

    }

    @Override
    public void dismiss() {
        // After closing, the pulse is cancelled and the request held in subscriptions is
        // unsubscribed.
        super.dismiss();
        stopScaleAnimation();
        subscriptions.clear();
    }
}
