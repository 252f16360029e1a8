/*
 * Shows one prize entry as a fixed-size tile and decides what tapping it does. `render` inflates
 * the layout once and caches the child views. `bind` then branches on the prize title. The
 * "coin_redpacket" entry shows a cash and coin balance and opens the withdraw screen. Any other
 * prize loads its image with Glide, hands the prize to the progress bar, and opens a result dialog
 * only when its status is 0. Every branch of `bind` installs or clears the click listener, so
 * rebinding the tile replaces the previous tap behaviour.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog;
import com.daltedex.smartdialer.gamecenter.fragment.PropResultDialog;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.daltedex.smartdialer.utils.PropertyExchangeUtil;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PrizeItemView extends RelativeLayout {

    private ImageView imgIv;
    private ExchangeProgressBar progressBar;
    private TextView mCoinNum;
    private TextView mCashNum;
    private ImageView mCashBg;

    public PrizeItemView(Context context) {
        super(context);
        render(context);
    }

    public PrizeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public PrizeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        // The tile size is fixed here at 73 by 90 dp, converted with the application context
        // rather than the context passed in.
        setLayoutParams(new ViewGroup.LayoutParams(DimentionUtil.dp2px(BaseUtil.getAppContext(), 73), DimentionUtil.dp2px(BaseUtil.getAppContext(), 90)));
        inflate(context, R.layout.prize_item_view, this);
        imgIv = findViewById(R.id.img);
        // The progress bar id comes from another module's R class, but it must still exist inside
        // prize_item_view.
        progressBar = findViewById(com.daltedex.business.R.id.progress_bar);
        mCoinNum = findViewById(R.id.tv_coin);
        mCashNum = findViewById(R.id.cash_num);
        mCashBg = findViewById(R.id.cash_num_bg);

    }

    public void bind(PrizeInfo info) {
        // Putting the literal first means a null title falls through to the image branch instead
        // of throwing.
        if ("coin_redpacket".equals(info.title)) {
            imgIv.setImageResource(R.drawable.icon_home_redpacket);
            progressBar.setVisibility(View.GONE);
            mCashBg.setVisibility(View.VISIBLE);
            // When the data fetch failed, the tile keeps the red-packet icon and background, and a
            // tap only shows a centered network-error toast. The early return skips both the
            // balance texts and the withdraw listener.
            if (!info.getDataSuccess) {
                setOnClickListener(v -> {
                    ToastUtil.showMessageInCenter(getContext(), "网络异常，请检查网络后重试");
                });
                return;
            }

            mCashNum.setVisibility(View.VISIBLE);
            mCoinNum.setVisibility(View.VISIBLE);
            // The cash amount is formatted by PropertyExchangeUtil and then wrapped in the prefix
            // and suffix held in the format string.
            mCashNum.setText(String.format("\u2248%s\u5143", PropertyExchangeUtil.formatCashCount(info.cashNum)));
            mCoinNum.setText(String.format("%s", PropertyExchangeUtil.formatCoinCount(info.coinNum)));
            setOnClickListener(v -> {
                // Rapid repeat taps are dropped before anything is logged, so each accepted tap
                // records exactly one stat event and opens the withdraw screen once.
                if (FastClickUtils.getInstance().isFastDoubleClick()) {
                    return;
                }
                Map<String, Object> paramValue = new HashMap<>();
                paramValue.put("event", "alpha_exchange");
                paramValue.put("alpha_exchange", "pocket");
                StatRecorder.record("path_game_center", paramValue);
                WithdrawActivity.start(getContext());
            });
        } else {
            // The placeholder and the error drawable are the same default icon, so a slow load and
            // a failed load look identical.
            Glide.with(getContext()).load(info.imgUrl).dontAnimate().placeholder(R.drawable.game_center_prize_default_ic).error(R.drawable.game_center_prize_default_ic).into(imgIv);
            mCashBg.setVisibility(View.GONE);
            mCashNum.setVisibility(View.GONE);
            mCoinNum.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bind(info);
            // The status is read once at bind time. A later status change only affects taps after
            // the tile is bound again.
            final int status = info.status;
            if (status == 0) {
                setOnClickListener(v -> {
                    // In a debug build, prize id 10 takes the simulated-prop path instead of
                    // logging and opening the real prize dialog.
                    if (DebugUtil.isdebug && info.prizeId == 10) {
                        // 线下逻辑，模拟道具奖励
                        String[] names = {"透视", "提示"};
                        Random random = new Random();
                        // The bound is names.length, which is 2, so s is 0 or 1. Exactly one
                        // branch runs, and `source`, `prop` and `propDesc` are always set before
                        // the dialog opens.
                        int s = random.nextInt(names.length);
                        String prop = null;
                        String propDesc = null;
                        int source = 0;
                        if (s == 0) {
                            GamePropsCountHelper.getInstance().addAwardProp(8, 1);
                            prop = "透视 *1";
                            source = R.drawable.ic_show;
                            propDesc = "(拼图我最牛道具)";

                        }else if (s == 1) {
                            GamePropsCountHelper.getInstance().addAwardProp(9, 1);
                            prop ="提示 *1";
                            source = R.drawable.ic_tips;
                            propDesc = "(拼图我最牛道具)";
                        }
                        PropResultDialog.start(getContext(), source, prop, propDesc);
                    } else {
                        String pageName = null;
                        Map<String, Object> paramValue = new HashMap<>();
                        paramValue.put("event", "alpha_prize");
                        // The prize id is converted by PrizeUtil before logging, so the stat value
                        // is that mapping's result rather than the raw id.
                        paramValue.put("alpha_prize", PrizeUtil.exchangePrizeFromId(info.prizeId));
                        // The page name is logged and passed on only when the tile sits directly
                        // in an Activity; otherwise the dialog receives null.
                        if (getContext() instanceof Activity) {
                            pageName = ((Activity) getContext()).getClass().getSimpleName();
                            paramValue.put("page_name", pageName);
                        }
                        StatRecorder.record("path_benefit_center", paramValue);
                        // The trailing callback is empty, so this tile does nothing when the
                        // dialog reports back.
                        PrizeResultDialog.start(getContext(), info.imgUrl, info.title, info.count, info.prizeId, pageName, () -> {
                        });
                    }
                });
            } else {
                // Any status other than 0 removes the listener, so taps on that tile do nothing.
                setOnClickListener(null);
            }
        }
    }
}
