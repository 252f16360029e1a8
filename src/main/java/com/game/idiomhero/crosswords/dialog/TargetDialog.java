/*
 * Shows a centered, full-width dialog that cannot be cancelled and announces a level: its number,
 * the time limit and the reward, which is a withdrawal coupon, cash or coins. The constructor
 * stores its inputs and builds the views at once. It wires the start, home and lucky-coin buttons
 * to listener classes that read the package-private fields activity, clickListener and rewardBean.
 * A lucky-coin tap calls claimLuckyCoins, which shows a loading dialog, requests the reward from
 * the server, then opens a LuckyCoinDialog with the returned amount or a fallback of 1800 coins.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.LuckyCoinDialog;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.LuckyCoinUtil;
import com.game.idiomhero.crosswords.data.PassLimit;
import com.game.idiomhero.model.GameRewardBean;
import com.game.idiomhero.util.CashUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.game.idiomhero.util.TimeUtil;
import com.game.idiomhero.widget.GradientTextView;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

public class TargetDialog extends Dialog {

    /**
     * Supplies the fragment manager for the lucky-coin dialog and the context for the loading
     * dialog.
     */
    FragmentActivity activity;
    private int level;
    private PassLimit passLimit;
    /**
     * When set, HomeClickListener calls this instead of dismissing.
     */
    View.OnClickListener clickListener;
    GameRewardBean rewardBean;
    /**
     * Stays null for coupon rewards. No lucky-coin listener is attached then, so
     * showLuckyCoinResult only runs once this is set.
     */
    private ImageView luckyCoinIcon;
    /**
     * Created on the first claim and reused for later ones.
     */
    private AdLoadingDialog adLoadingDialog;

    /**
     * Views are built here rather than in onCreate, so every field must be assigned before
     * initViews runs.
     */
    public TargetDialog(FragmentActivity context, PassLimit passLimit, int level, GameRewardBean bean) {
        super(context, R.style.dialog_scale);
        this.activity = context;
        this.passLimit = passLimit;
        this.level = level;
        this.rewardBean = bean;
        initViews();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog still opens without a network; the toast only warns that this level's reward
        // may not be claimable.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showMessage(getContext(), "网络连接断开，本关奖励可能无法领取，请尽快恢复网络");
        }
        Window win = getWindow();
        if (win == null) {
            return;
        }
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Height wraps the content and width fills the screen; the attributes take effect only
        // once written back with setAttributes.
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(wl);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guanqia_target, null);
        setContentView(view);
        // Neither outside taps nor the back key close the dialog, so closing is left to the
        // buttons' handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        ImageView iv_start = view.findViewById(R.id.guanqia_start);

        TextView levelTv = view.findViewById(R.id.level_tv);
        ImageView ivCoin = view.findViewById(R.id.iv_coin);
        TextView tvCoin = view.findViewById(R.id.tv_coin);

        levelTv.setText(String.format("第%s关", level));
        GradientTextView limitTv = view.findViewById(R.id.limit_hint);
        // Seconds are multiplied by 1000 before formatting, so 90 becomes 90000. With a null pass
        // limit the hint keeps the layout's text.
        if (passLimit != null) limitTv.setText(String.format("%s答对所有成语", TimeUtil.formatTime(passLimit.timeLimitSec1 * 1000)));
        iv_start.setOnClickListener(new StartClickListener(this));

        ImageView ivHome = view.findViewById(R.id.iv_home);
        ivHome.setOnClickListener(new HomeClickListener(this));
        // Coupon rewards swap the home icon for a back icon, hide the badge and show the coupon
        // count. Cash and coin rewards instead get the lucky-coin icon.
        if (rewardBean.isCoupon()) {
            ivHome.setImageResource(R.drawable.idiom_game_back);
            ivCoin.setImageResource(R.drawable.ic_reward_coupon);
            view.findViewById(R.id.iv_badge).setVisibility(View.GONE);
            tvCoin.setText(String.format("提现券+%s", rewardBean.getCouponCount()));
        } else {
            if (rewardBean.isCash()) {
                ivCoin.setImageResource(R.drawable.ic_reward_red_packet);
                tvCoin.setText(String.format("%s元", CashUtil.format(rewardBean.getAmount())));
            } else {
                ivCoin.setImageResource(R.drawable.ic_reward_coin);
                tvCoin.setText(String.format("%s", rewardBean.getAmount()));
            }
            luckyCoinIcon = view.findViewById(R.id.iv_lucky_coin);
            luckyCoinIcon.setOnClickListener(new LuckyCoinClickListener(this));
            // The show stat is recorded only when the icon actually becomes visible for this
            // level.
            if (LuckyCoinUtil.isCoinIconShow(level, "idiomhero")) {
                luckyCoinIcon.setVisibility(View.VISIBLE);
                Map<String, Object> map = new HashMap<>();
                map.put("event", "lucky_icon_show");
                map.put("source", "idiomhero");
                StatRecorder.record("path_lucky_red_pocket", map);
            } else {
                luckyCoinIcon.setVisibility(View.GONE);
            }
        }

    }


    // 请求幸运金币数量，完成后弹出幸运金币弹窗，失败时按1800金币弹出
    final void claimLuckyCoins() {
        // Both the response path and the error path hide this loading dialog before showing the
        // result.
        showAdLoading();
        ApiSevice.getInstance().getRewardInfo("lucky_coins", new ApiSevice.ObserverCallBack<BaseResponse<SendCoins>>() {
            @Override
            public void onNext(BaseResponse<SendCoins> sendCoinsBaseResponse) {
                onResponse(sendCoinsBaseResponse);
            }

            public void onResponse(BaseResponse<SendCoins> sendCoinsBaseResponse) {
                hideAdLoading();
                // Success needs a non-null response, result code 2000 and a non-null result.
                // Anything else, such as code 2001 or a null result, falls back to 1800 coins
                // without a coupon.
                if (sendCoinsBaseResponse != null && sendCoinsBaseResponse.resultCode == 2000 && sendCoinsBaseResponse.result != null) {
                    showLuckyCoinResult(sendCoinsBaseResponse.result.coins, sendCoinsBaseResponse.result.hasCoupon);
                } else {
                    showLuckyCoinResult(1800, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error gets the same fallback, so errors also end in a result dialog.
                hideAdLoading();
                showLuckyCoinResult(1800, false);
            }
        });
    }

    private void showLuckyCoinResult(int coins, boolean hasCoupon) {
        LuckyCoinDialog.show(coins, "idiomhero", false, hasCoupon, activity.getSupportFragmentManager(), new LuckyCoinDialog.OnActionListener() {
            @Override
            public void onGetSendCoins() {
                // Hiding the icon once the coins are taken stops a second claim from this dialog.
                luckyCoinIcon.setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
            }
        });
    }

    private void showAdLoading() {
        if (adLoadingDialog == null) {
            adLoadingDialog = new AdLoadingDialog(activity);
        }
        adLoadingDialog.showLoading();
    }

    private void hideAdLoading() {
        if (adLoadingDialog != null) {
            adLoadingDialog.dismissLoading();
        }
    }

}
