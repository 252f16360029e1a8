/*
 * Shows the card before a puzzle, built from the ImageModel and CupBean put in the arguments, then
 * runs a countdown on the main thread. onStart reports onShow and starts tick, which updates the
 * label once a second and, at zero, reports onTimerFinish and dismisses the card. The start button
 * dismisses it without the timer event. However the card closes, onDismiss stops the pending ticks
 * and reports onClose only once, because it drops the listener before calling it. onStop also
 * stops the ticks, and a later onStart resumes from the seconds left.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;

/**
 * The card shown before a puzzle starts: the picture's name, the time allowed (ten seconds a
 * piece) and the level's reward. It closes by itself after a short countdown (onTimerFinish) or
 * on its button; either way onClose follows.
 */
public class FancyCardFragment extends BaseDialogFragment {

    private static final String KEY_IMAGE_MODEL = "imageModel";
    private static final String KEY_CUP_BEAN = "cupBean";
    static final int COUNT_DOWN_SECONDS = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnActionListener mOnActionListener;
    private TextView mTvCountDown;
    /**
     * Counts down from COUNT_DOWN_SECONDS and is not reset when onStart runs again.
     */
    private int mSecondsLeft = COUNT_DOWN_SECONDS;

    public static FancyCardFragment newInstance(ImageModel imageModel, CupBean cupBean) {
        FancyCardFragment fragment = new FancyCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_IMAGE_MODEL, imageModel);
        args.putParcelable(KEY_CUP_BEAN, cupBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.puzzle_dialog_fancy_card, container, false);
        ImageModel model = getArguments() == null ? null : getArguments().getParcelable(KEY_IMAGE_MODEL);
        CupBean cupBean = getArguments() == null ? null : getArguments().getParcelable(KEY_CUP_BEAN);
        if (model != null) {
            // pieces() times itself, ten seconds each, in milliseconds: 3 gives 3 * 3 * 10 * 1000
            // = 90,000, which is formatted with an "mm:ss" pattern.
            int time = model.pieces() * model.pieces() * 10 * 1000;
            ((TextView) view.findViewById(R.id.tv_title_name)).setText(model.parentCityName + "-" + model.name);
            ((TextView) view.findViewById(R.id.tv_success_condition))
                    .setText(String.format("%s内完成拼图", DateUtil.formatDate(time, "mm:ss")));
        }
        ImageView ivCoin = view.findViewById(R.id.iv_coin);
        TextView tvCoin = view.findViewById(R.id.tv_coin);
        // The branches are tried in order, so a bean that is both a coupon and showCash is shown
        // as a coupon. A missing bean hides the whole reward row.
        if (cupBean == null) {
            ivCoin.setVisibility(View.GONE);
            tvCoin.setVisibility(View.GONE);
        } else if (cupBean.isCoupon()) {
            ivCoin.setImageResource(R.drawable.ic_reward_coupon);
            tvCoin.setText(String.format("提现券+%s", cupBean.num));
        } else if (cupBean.showCash()) {
            ivCoin.setImageResource(R.drawable.ic_reward_red_packet);
            tvCoin.setText(String.format("%s元", RewardManager.formatCashShow(cupBean.num)));
        } else {
            ivCoin.setImageResource(R.drawable.ic_reward_coin);
            tvCoin.setText(String.valueOf(cupBean.num));
        }
        mTvCountDown = view.findViewById(R.id.tv_count_down);
        view.findViewById(R.id.btn_start).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mOnActionListener != null) {
            mOnActionListener.onShow();
        }
        tick();
    }

    private void tick() {
        // With the start value 3, the label reads 3, 2 and 1 on three calls one second apart, and
        // the fourth call, three seconds after onStart, ends the card.
        if (mSecondsLeft <= 0) {
            if (mOnActionListener != null) {
                mOnActionListener.onTimerFinish();
            }
            dismissAllowingStateLoss();
            return;
        }
        mTvCountDown.setText(String.format("%ds后开始", mSecondsLeft));
        mSecondsLeft--;
        mHandler.postDelayed(this::tick, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this, the queued tick would keep running while the fragment is stopped and could
        // dismiss the card in the background.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mHandler.removeCallbacksAndMessages(null);
        // Clearing the field first means a second onDismiss cannot report onClose again, and a
        // late tick cannot report onTimerFinish.
        if (mOnActionListener != null) {
            OnActionListener listener = mOnActionListener;
            mOnActionListener = null;
            listener.onClose();
        }
    }

    public interface OnActionListener {
        void onTimerFinish();

        void onClose();

        void onShow();
    }
}
