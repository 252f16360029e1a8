/*
 * Shows the sign-in result dialog, which lists the signed days' rewards in a two-column grid and
 * offers two ad-gated claim buttons. newInstance packs the arguments, onCreate reads them back,
 * onViewCreated builds the grid and both ad presenters, and onActivityCreated styles the window.
 * The left button starts a popup ad and the right button starts a rewarded ad. When either ad
 * closes or is disabled, getReward posts a sign_in_red_packet request and, on a matching response,
 * replaces this dialog with a GetDoubleCupsDialog2. The close button may first open a calendar
 * reminder, then dismisses the dialog and notifies the listener; onDestroyView releases pending
 * requests and both presenters.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninRewardItem;
import com.daltedex.smartdialer.gamecenter.util.CalendarReminderManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.game.idiomhero.util.AmountFormatter;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.idiomhero.net.BaseResponse2;
import com.game.idiomhero.net.SignManager;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class GameCenterSignResultDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Notified when the flow ends, either from the close button or after the reward dialog opened
     * by getReward is dismissed; it may be null, so every call site checks it.
     */
    GameCenterSignDialogFragment.OnDialogClickListener mListener;
    SigninReward signinReward;
    private RewardAdPresenter mRightAdHelper;
    private PopupAdPresenter mLeftAdPresenter;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Read from the "show_coins" argument and used only for the right button's label.
     */
    private int curCash;
    private View ivRightTip;
    private RewardFailDialog rewardFailDialog;
    /**
     * When true, the tip view over the right button is shown and shaken.
     */
    private boolean hasCoupon;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static GameCenterSignResultDialogFragment newInstance(SigninReward signinReward, int cash, boolean hasCoupon) {
        GameCenterSignResultDialogFragment fragment = new GameCenterSignResultDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("signinReward", signinReward);
        args.putInt("show_coins", cash);
        args.putBoolean("hasCoupon", hasCoupon);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissListener(GameCenterSignDialogFragment.OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled by back or an outside touch, so it ends only through the
        // close button or the reward flow.
        setCancelable(false);
        mCompositeSubscription = new CompositeSubscription();
        Bundle bundle = getArguments();
        if (bundle != null) {
            signinReward = (SigninReward) bundle.getSerializable("signinReward");
            curCash = bundle.getInt("show_coins");
            hasCoupon = bundle.getBoolean("hasCoupon");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_center_dialog_sign_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a reward there is nothing to list and no data for the close handler, so the
        // dialog is dropped before any listeners or ads are set up.
        if (signinReward == null) {
            dismissAllowingStateLoss();
            return;
        }

        TextView cashView = view.findViewById(R.id.tv_right);
        // curCash is multiplied by 100 before formatting, so a curCash of 3 passes 300 to
        // formatYuan.
        cashView.setText(String.format("再领%s元", AmountFormatter.formatYuan(curCash * 100)));
        ivRightTip = view.findViewById(R.id.iv_right_tip);
        if (hasCoupon) {
            ivRightTip.setVisibility(View.VISIBLE);
            AnimationUtil.execShake(ivRightTip);
        }
        view.findViewById(R.id.iv_left).setOnClickListener(this);
        view.findViewById(R.id.iv_right).setOnClickListener(this);
        // Both presenters are created here, before any click can reach onClick, so the null checks
        // there hold once the view exists.
        initAd(AdsConstant.TYPE_AD_SIGN_TU);
        initLeftAd(AdsConstant.AD_SIGN_SMALL_REWARD_TU);
        View btn = view.findViewById(R.id.iv_close);
        btn.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new GridItemDecoration.Builder(view.getContext()).setHorizontalSpan(0f)
                .setVerticalSpan(DimentionUtil.dp2px(30))
                .setColorResource(com.daltedex.business.R.color.transparent)
                .setShowLastLine(false)
                .build());
        final SignRewardAdapter adapter = new SignRewardAdapter();
        adapter.setNewData(signinReward.signedDays);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two columns and an odd item count, the last item takes the full row. For
                // example, with 3 items, positions 0 and 1 share a row and position 2 spans 2;
                // with 4 items, every item spans 1.
                if ((signinReward.signedDays.size() % 2) == 1) {
                    if (position == signinReward.signedDays.size() - 1) {
                        return layoutManager.getSpanCount();
                    }
                }

                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        StatRecorder.recordEvent("path_benefit_signin", "signin_prize_show");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated installs the dialog's content
        // view, because the window rejects feature requests after content is set.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // If there is no window, the styling below is skipped.
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background lets the layout's own shape show, while the 0.7 dim darkens
        // the screen behind the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0.7F);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Used for the right button. A fetch failure opens the failure dialog instead of paying out,
     * while a disabled ad or a closed ad goes straight to getReward(false), so closing the ad
     * claims the reward whether or not the video finished.
     */
    public void initAd(int pos) {
        mRightAdHelper = new RewardAdPresenter(getContext(), pos, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            @Override
            public void onAdDisable() {
                getReward(false);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClose(List<Object> eventList) {
                getReward(false);
            }

            @Override
            public void onReward(List<Object> eventList) {

            }
        });
        mRightAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        // Auto coupon collection is switched off on the presenter, and the coin request is made by
        // getReward.
        mRightAdHelper.setAutoGetCoupon(false);
    }

    /**
     * The failure dialog is built once and then reused on later failures; nothing is shown if the
     * fragment has lost its context.
     */
    private void showRewardFailDialog() {
        if (getContext() != null) {
            if (rewardFailDialog == null) {
                rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.TYPE_AD_SIGN_TU);
            }
            rewardFailDialog.show();
        }
    }

    /**
     * Used for the left button. Unlike the right presenter, a fetch failure here does nothing, and
     * only a disabled ad or a closed ad leads to getReward(true).
     */
    protected void initLeftAd(int pos) {
        mLeftAdPresenter = new PopupAdPresenter(getContext(), pos, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdDisable() {
                getReward(true);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClose(List<Object> eventList) {
                getReward(true);
            }

            @Override
            public void onReward(List<Object> eventList) {

            }
        });
        mLeftAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
    }

    @Override
    public void onClick(View v) {
        // Each ad button logs a click event with its own event name under the same path and
        // position before it starts its ad.
        if (v.getId() == R.id.iv_left) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", "signin_small_amount_click");
            map.put("position", "sign_in_success");
            StatRecorder.record("path_benefit_signin", map);
            if (mLeftAdPresenter != null) {
                mLeftAdPresenter.startPopupAD();
            }
        } else if (v.getId() == R.id.iv_right) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", "signin_large_amount_click");
            map.put("position", "sign_in_success");
            StatRecorder.record("path_benefit_signin", map);
            if (mRightAdHelper != null) {
                mRightAdHelper.startRewardAD(null);
            }
        }else if(v.getId()==R.id.iv_close){
            StatRecorder.recordEvent("path_benefit_signin","signin_prize_close");
            // Only the first item of type "coins" with showCash set starts a calendar reminder,
            // using its num as the amount; if no item matches, the dialog simply closes.
            for (SigninRewardItem signinRewardItem : signinReward.signedDays) {
                if ("coins".equals(signinRewardItem.type) && signinRewardItem.showCash) {
                    CalendarReminderManager.getInstance().showCalendarDialog(v.getContext(), AmountFormatter.formatYuan(signinRewardItem.num), "signin");
                    break;
                }
            }

            // The dialog is dismissed before the listener is told, so the listener sees the flow
            // as finished.
            dismissAllowingStateLoss();
            if (mListener!=null){
                mListener.onDismiss();
            }

        }
    }

    /**
     * isDouble is true only on the left popup-ad path, which adds a coins value of 200 to the
     * request; the right path sends just the type.
     */
    private void getReward(boolean isDouble) {
        Map<String, Object> paramMaps = new HashMap<>();
        paramMaps.put("type", "sign_in_red_packet");
        if (isDouble) {
            paramMaps.put("coins", 200);
        }
        // The subscription is kept in the composite so that onDestroyView can unsubscribe it if
        // the dialog goes away before the response arrives.
        mCompositeSubscription.add(SignManager.getInstance().sendCoins2(paramMaps, new SignManager.ResultCallback<BaseResponse2<SendCoins>>() {
            @Override
            public void onNext(BaseResponse2<SendCoins> baseResponse2) {
                // Only a response with result code 2000 and a non-null result opens the reward
                // dialog; any other code shows a busy toast, and a thrown error shows a retry
                // toast instead.
                if (baseResponse2.resultCode == 2000 && baseResponse2.result != null) {
                    // If the host activity is gone, the response is dropped without showing
                    // anything.
                    if (!ContextUtil.activityIsAlive(getContext())) return;
                    StatRecorder.recordEvent("path_benefit_signin", "sign_in_ad_success");
                    // 成功进入
                    GetDoubleCupsDialog2 getDoubleCupsDialog = new GetDoubleCupsDialog2(getContext(), baseResponse2.result.coins, baseResponse2.result.couponNum, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The dialog created here owns the end of the flow: dismissing it
                            // notifies the listener and dismisses this fragment.
                            if (mListener!=null){
                                mListener.onDismiss();
                            }
                            dismiss();
                        }
                    });
                    // The reminder amount comes from the first signed day, or 0 when the list is
                    // empty, so an empty list does not index out of range.
                    getDoubleCupsDialog.setRemindInfo(true, signinReward.signedDays.size() > 0 ? signinReward.signedDays.get(0).num : 0);
                    getDoubleCupsDialog.show();
                    // This dialog closes right away, leaving the reward dialog on screen.
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex) {
                ex.printStackTrace();
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }
        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // not set when the view was dismissed early for a missing reward
        if (ivRightTip != null) {
            ivRightTip.clearAnimation();
        }
        if (mCompositeSubscription != null) {
            // clear unsubscribes pending sendCoins2 calls but keeps the composite usable.
            mCompositeSubscription.clear();
        }
        // Both presenters are released together with the view, because they were created with this
        // fragment's context in onViewCreated.
        if (mRightAdHelper != null) {
            mRightAdHelper.onDestroy();
        }
        if (mLeftAdPresenter != null) {
            mLeftAdPresenter.onDestroy();
        }
    }



}
