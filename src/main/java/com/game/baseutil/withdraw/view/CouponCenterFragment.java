/*
 * Shows a coupon center screen built from a CouponCenterDataBean passed in the fragment arguments:
 * a coin balance, user info, a turntable entry, a red packet rain entry and a child task fragment.
 * onViewCreated reads the bean, binds the views, then binds the data. The rain entry picks its
 * look and click action from the activity status, and in status 0 runs a one-second countdown kept
 * in remainingSeconds. Reloading is handed to the host CouponCenterActivity through refreshData,
 * which the timer finish, dialog closes, the wheel listener and the task fragment all call.
 */
package com.game.baseutil.withdraw.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.gamecenter.fragment.WheelPanDialogFragment;
import com.daltedex.smartdialer.gamecenter.fragment.WithdrawTaskFragment;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.giftrain.StartRainActivity;
import com.daltedex.smartdialer.giftrain.dialog.GetLuckyDialogFragment;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.model.CouponCenterActivitiesBean;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterUserInfoBean;
import com.game.idiomhero.util.NetworkUtils;
import com.game.matrix_crazygame.R;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponCenterFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private CouponCenterDataBean couponCenterData;
    private View backButton;
    private ImageView withdrawButton;
    private TextView balanceText;
    private RelativeLayout turntableLayout;
    private RelativeLayout rainLayout;
    private RelativeLayout turntableButtomLayout;
    private RelativeLayout rainButtomLayout;
    private TextView turntableTitle;
    private TextView rainTitle;
    private UserInfoViewHelper userInfoHelper;
    private CountDownTimerUtil countDownTimer;
    private FrameLayout taskContainer;
    private WithdrawTaskFragment taskFragment;
    /**
     * Seconds left in the rain countdown. The timer callback lowers it, and the status 0 click
     * handler passes its value at click time to the lucky dialog.
     */
    int remainingSeconds = 0;
    /**
     * Each tick lowers the counter by one instead of deriving it from millisUntilFinished. On
     * finish the counter is set to zero and the host is asked to reload.
     */
    private CountDownTimerUtil.TimerCallBack timerCallBack = new CountDownTimerUtil.TimerCallBack() {

        @Override
        public void onTick(long millisUntilFinished) {
            remainingSeconds--;
            rainTitle.setText(DateAndTimeUtil.secondToTimeNoHour(remainingSeconds));
        }

        @Override
        public void onFinish() {
            remainingSeconds = 0;
            refreshData();
        }
    };

    /**
     * The bundle key here must match the one read in onViewCreated, or the fragment binds with no
     * data.
     */
    public static CouponCenterFragment newInstance(CouponCenterDataBean couponCenterDataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_coupon_center_data", couponCenterDataBean);
        CouponCenterFragment couponCenterFragment = new CouponCenterFragment();
        couponCenterFragment.setArguments(bundle);
        return couponCenterFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cc_fragment_coupon_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the arguments are missing or hold another type, couponCenterData stays null and
        // bindData returns early, which leaves the layout unfilled.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable data = arguments.getSerializable("key_coupon_center_data");
            if (data instanceof CouponCenterDataBean) {
                couponCenterData = (CouponCenterDataBean) data;
            }
        }

        // Views must be looked up before bindData, because every bind step writes into these
        // fields.
        bindViews(view);

        bindData();
    }

    private void bindData() {
        if (couponCenterData == null) {
            return;
        }

        CouponCenterUserInfoBean user = couponCenterData.userInfo;
        showBalance(user.coins);

        bindUserInfo(user);

        handleActivities(couponCenterData.activtyTaskList);

        showTaskFragment();
    }

    private void showBalance(int coins) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // coins / 100 is integer division, so 250 coins show as 2 and the remainder is dropped
        // before CashFormatter sees it.
        String moneyText = String.format(getString(R.string.cc_my_balance_title), CashFormatter.format(coins / 100));
        // The highlight covers the text between the full-width colon and 元, excluding both. The
        // formatted string must contain both characters for the span bounds to be valid.
        int i = moneyText.indexOf("：");
        int i1 = moneyText.indexOf("元");
        SpannableString spannableString = new SpannableString(moneyText);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.withdraw_dialog_progress_highlight)), i+1, i1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        balanceText.setText(spannableString);
    }

    /**
     * The first call creates the child task fragment and attaches it in fl_task_container. Later
     * calls only push the current bean into the existing fragment.
     */
    private void showTaskFragment() {
        if (taskFragment == null) {
            taskFragment = WithdrawTaskFragment.newInstance(couponCenterData);
            taskFragment.setOnActionListener(new WithdrawTaskFragment.OnActionListener() {
                @Override
                public void onRefreshBaseData() {
                    refreshData();
                }

                @Override
                public void onLayoutReady() {

                }
            });
            PageNavigator.addFragment(getChildFragmentManager(), R.id.fl_task_container, taskFragment);
        } else {
            taskFragment.refresh(couponCenterData);
        }
    }

    /**
     * Only entries named turntable and red_packet_rain are bound, and other names are ignored. A
     * repeated name is bound again, so the later entry wins.
     */
    private void handleActivities(ArrayList<CouponCenterActivitiesBean> activtyTaskList) {
        if (activtyTaskList == null) {
            return;
        }

        for (CouponCenterActivitiesBean activitiesBean: activtyTaskList) {
            if (activitiesBean.taskName.equals("turntable")) {
                bindTurntableActivity(activitiesBean);
            } else if (activitiesBean.taskName.equals("red_packet_rain")) {
                bindRainActivity(activitiesBean);
            }
        }
    }

    /**
     * Any running countdown is cancelled first, so a rebind never leaves two timers updating
     * rainTitle.
     */
    private void bindRainActivity(CouponCenterActivitiesBean activitiesBean) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A status other than 0, 1 or 2 changes nothing here. The rain area then keeps this
        // fragment as its listener, and its onClick has no case for rl_rain.
        switch (activitiesBean.detail.status) {
            case 0:
                rainLayout.setClickable(false);
                rainButtomLayout.setAlpha(0.8f);
                rainTitle.setTextSize(13);

                remainingSeconds = activitiesBean.detail.leftSeconds;

                // Worked example: leftSeconds 90 gives a 90000 ms timer ticking every 1000 ms. The
                // long literal keeps the multiplication in long arithmetic.
                countDownTimer = new CountDownTimerUtil(remainingSeconds * 1000L, 1000L);// 参1 = 计时时间(ms); 参2 = 计时间隔(ms)
                countDownTimer.setOnTimerCallBack(timerCallBack);
                countDownTimer.start();

                rainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog receives the live remainingSeconds and false as its last
                        // flag, and closing it reloads the data.
                        GetLuckyDialogFragment.getInstance(activitiesBean.detail.curLuckyValue, remainingSeconds, false, new GetLuckyDialogFragment.IGetLuckyDialogCallBack() {
                            @Override
                            public void clickClose() {
                                refreshData();
                            }
                        }).show(getChildFragmentManager(), "get_lucky_coupon_center");

                        recordRedPacketClick(activitiesBean);
                    }
                });

                break;
            case 1:
                // 能抽
                rainButtomLayout.setAlpha(1.0f);
                rainTitle.setTextSize(13);

                rainTitle.setText(getString(R.string.cc_lottery_doing));
                rainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After launching the rain screen, the host is flagged with
                        // setNeedRefresh(true), as the withdraw button does.
                        StartRainActivity.start(v.getContext());
                        onWithdrawReturn();

                        recordRedPacketClick(activitiesBean);
                    }
                });

                break;
            // Unlike status 0, no timer starts here, so remainingSeconds keeps whatever value
            // earlier code left. The dialog is opened with true as its last flag.
            case 2:
                rainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetLuckyDialogFragment.getInstance(activitiesBean.detail.curLuckyValue, remainingSeconds, true, new GetLuckyDialogFragment.IGetLuckyDialogCallBack() {
                            @Override
                            public void clickClose() {
                                refreshData();
                            }
                        }).show(getChildFragmentManager(), "get_lucky_coupon_center");

                        recordRedPacketClick(activitiesBean);
                    }
                });

                rainButtomLayout.setAlpha(0.8f);

                rainTitle.setTextSize(11);
                // Status 2 uses the smaller 11 sp title, the same look as an exhausted turntable.
                rainTitle.setText(getString(R.string.cc_lottery_tomorrow));
                break;
        }
    }

    final void recordRedPacketClick(CouponCenterActivitiesBean bean) {
        // The status is logged as text, so status 2 is sent as "2".
        StatRecorder.recordExtraEvent("path_coupon_center", "red_packet_click", "activity_state", String.valueOf(bean.detail.status));
    }

    /**
     * The turntable is disabled once curTimes reaches totalTimes, for example 3 of 3. Clicks
     * arrive through the listener set in bindViews, and setClickable decides whether they fire.
     */
    private void bindTurntableActivity(CouponCenterActivitiesBean activitiesBean) {
        if (activitiesBean.detail.curTimes >= activitiesBean.detail.totalTimes) {
            turntableLayout.setClickable(false);
            turntableButtomLayout.setAlpha(0.8f);

            turntableTitle.setTextSize(11);
            turntableTitle.setText(getString(R.string.cc_lottery_tomorrow));
        } else {
            turntableLayout.setClickable(true);
            turntableButtomLayout.setAlpha(1.0f);

            turntableTitle.setTextSize(13);
            turntableTitle.setText(getString(R.string.cc_lottery_go));
        }
    }

    /**
     * The helper is built once with the root view and withdraw button, then reused through update
     * on later binds.
     */
    private void bindUserInfo(CouponCenterUserInfoBean user) {
        if (userInfoHelper == null) {
            userInfoHelper = new UserInfoViewHelper(rootView, withdrawButton, user);
        } else {
            userInfoHelper.update(user);
        }
    }

    /**
     * The back, withdraw, turntable and rain areas all start with this fragment as their click
     * listener. bindRainActivity later replaces the rain listener for statuses 0 to 2.
     */
    private void bindViews(View view) {
        rootView = view;

        backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        withdrawButton = view.findViewById(R.id.iv_go_withdraw);
        withdrawButton.setOnClickListener(this);

        balanceText = view.findViewById(R.id.tv_my_balance);

        turntableLayout = view.findViewById(R.id.rl_turntable);
        turntableLayout.setOnClickListener(this);

        rainLayout = view.findViewById(R.id.rl_rain);
        rainLayout.setOnClickListener(this);

        turntableButtomLayout = view.findViewById(R.id.rl_turntable_button);
        rainButtomLayout = view.findViewById(R.id.rl_rain_button);

        turntableTitle = view.findViewById(R.id.tv_turntable_title);
        rainTitle = view.findViewById(R.id.tv_rain_title);

        taskContainer = view.findViewById(R.id.fl_task_container);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any navigation happens or any event is recorded.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_go_withdraw:
                if (getActivity() != null) {
                    WithdrawActivity.start(getActivity());

                    onWithdrawReturn();
                }

                StatRecorder.recordEvent("path_coupon_center", "withdraw_click");
                break;
            case R.id.rl_turntable:
                // The wheel dialog opens only when a network connection is available; otherwise a
                // centered toast is shown. The click event is recorded either way.
                if(NetworkUtils.isNetworkAvailable(getContext())) {
                    WheelPanDialogFragment wheelFragment = WheelPanDialogFragment.newInstance();
                    // commitAllowingStateLoss lets the add go through even after the fragment
                    // state is saved. Because the transaction runs later, the listener set next is
                    // attached before it executes.
                    getChildFragmentManager().beginTransaction().add(wheelFragment, "WheelPanDialogFragment").commitAllowingStateLoss();
                    wheelFragment.setListener(() -> {
                        refreshData();
                    });
                }else {
                    ToastUtil.showMessageInCenter(getContext(),"网络异常，请稍后重试");
                }
                StatRecorder.recordEvent("path_coupon_center", "turntable_click");
                break;
            default:
                break;
        }

    }

    /**
     * Sets setNeedRefresh(true) on the host. Outside a CouponCenterActivity, including when
     * getActivity returns null after detach, nothing happens.
     */
    final void onWithdrawReturn() {
        if (getActivity() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getActivity()).setNeedRefresh(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here stops ticks and the finish callback from touching rainTitle or calling
        // refreshData after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reloading is left to the host activity. If the fragment is not hosted by
     * CouponCenterActivity, the call does nothing.
     */
    public void refreshData() {
        if (getActivity() instanceof CouponCenterActivity) {
            ((CouponCenterActivity) getActivity()).refreshData();
        }
    }
}
