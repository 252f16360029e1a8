/*
 * Runs the home page's treasure-box entry. fetchBoxInfo loads the box state from the server, and
 * bind turns it into one of three label states: "tomorrow", a live countdown, or "open". While
 * counting, a CountDownTimerUtil rewrites the label every second and calls setReady at the end.
 * setReady may open the box dialog by itself. showDialog marks the shared DialogManager busy,
 * shows HomeBoxDialogFragment and forwards its dismissal to the listener. clear() stops any
 * countdown, so the timer no longer writes to the view once the page is gone.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.smartdialer.gamecenter.fragment.HomeBoxDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.HomeBoxInfo;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.matrix_crazygame.R;

import rx.subscriptions.CompositeSubscription;

/**
 * The treasure-box entry of the home page: counts down to the next opening, opens the box dialog
 * on a tap once the box is ready, and opens it by itself the first time a box is ready (after the
 * new-user guide).
 */
public class HomeBoxEntryView {

    private final FragmentManager mFragmentManager;
    private final TextView mStateView;
    /**
     * Told when the box dialog is dismissed; it may be null.
     */
    private OnDialogClickListener mListener;
    /**
     * Null until the first successful fetch, and taps are ignored until then.
     */
    private HomeBoxInfo mBoxInfo;
    private CountDownTimerUtil mTimer;
    /**
     * True only after the countdown ends, or when the server reports times left and no seconds to
     * wait. Only then does a tap open the dialog.
     */
    private boolean mReady;

    public HomeBoxEntryView(View root, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mStateView = root.findViewById(R.id.box_entry_state);
        root.findViewById(R.id.box_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps; a null mBoxInfo means nothing has loaded
                // yet.
                if (ClickUtils.isFastClick() || mBoxInfo == null) {
                    return;
                }
                if (mReady) {
                    showDialog();
                } else if (mBoxInfo.leftTimes <= 0) {
                    ToastUtil.showMessage(v.getContext(), "今天的宝箱已经开完了，明天再来吧～");
                } else {
                    ToastUtil.showMessage(v.getContext(), "宝箱还没准备好，请稍后再来～");
                }
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public void fetchBoxInfo(CompositeSubscription subscriptions) {
        // Without a subscription container no request is made, so nothing outlives the page.
        if (subscriptions == null) {
            return;
        }
        subscriptions.add(NetApiManager.getInstance().getBoxInfo(
                new NetApiManager.ObserverCallBack<BaseResponse<HomeBoxInfo>>() {
                    @Override
                    public void onNext(BaseResponse<HomeBoxInfo> response) {
                        // Only result code 2000 with a body updates the entry; any other response
                        // leaves the last state shown.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            bind(response.result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    private void bind(HomeBoxInfo info) {
        mBoxInfo = info;
        // Any running countdown is stopped first, so a refetch never leaves two timers writing the
        // label.
        cancelTimer();
        if (info.leftTimes <= 0) {
            mReady = false;
            mStateView.setText(R.string.home_box_entry_tomorrow);
        } else if (info.countDownTimes > 0) {
            mReady = false;
            mStateView.setText(DateAndTimeUtil.secondToTimeNoHour(info.countDownTimes));
            mTimer = new CountDownTimerUtil(info.countDownTimes * 1000L, 1000L);
            mTimer.setOnTimerCallBack(new CountDownTimerUtil.TimerCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, rounded down, so 59500 ms shows 59.
                    mStateView.setText(DateAndTimeUtil.secondToTimeNoHour((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    setReady();
                }
            });
            mTimer.start();
        } else {
            setReady();
        }
    }

    private void setReady() {
        mReady = true;
        mStateView.setText(R.string.home_box_entry_open);
        // Opens by itself only when the pref "first_show_box_dialog" is false, the new-user guide
        // is finished, and no other dialog is marked on screen. This class only reads that pref.
        if (!PrefUtil.getKeyBoolean("first_show_box_dialog", false)
                && PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false)
                && !DialogManager.getInstance().isDialogShow()) {
            showDialog();
        }
    }

    private void showDialog() {
        // Marks the shared manager busy before showing; the dismiss listener here only forwards to
        // mListener.
        DialogManager.getInstance().setDialogShow(true);
        // Shows 0 coins when the box carries no reward bean.
        int coins = mBoxInfo.rewardBean != null ? mBoxInfo.rewardBean.count : 0;
        HomeBoxDialogFragment dialog = HomeBoxDialogFragment.newInstance(coins, mBoxInfo.hasCoupon);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        dialog.show(mFragmentManager, "home_box_dialog");
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Only stops the countdown; the loaded box info and the listener stay.
     */
    public void clear() {
        cancelTimer();
    }

    public interface OnDialogClickListener {
        void onDismiss();
    }
}
