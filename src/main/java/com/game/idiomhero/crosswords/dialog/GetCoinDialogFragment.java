/*
 * A dialog that offers two ways to claim a coin reward. The left button plays a popup ad and the
 * right button plays a reward ad. When either ad closes or reports itself disabled, requestCoins
 * sends a claim. If the claim succeeds, a GetDoubleCupsDialog2 is shown and this fragment is
 * dismissed. Both ad presenters are built in onActivityCreated, using the context captured in
 * onViewCreated. onDismiss destroys them and clears any pending requests.
 */
package com.game.idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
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
import com.daltedex.smartdialer.model.net.SendCoins;
import com.game.idiomhero.util.AmountFormatter;
import com.game.idiomhero.net.BaseResponse2;
import com.game.idiomhero.net.SignManager;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class GetCoinDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Built once by the static initializer, then reused to create a fresh JoinPoint for every
     * click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    /**
     * Read from the "right_data" argument and passed to AmountFormatter.formatYuan to build the
     * right button's label.
     */
    private int rightData;
    private View rightTipView;
    /**
     * Created the first time an ad fetch fails, then reused and shown again on later failures.
     */
    private RewardFailDialog rewardFailDialog;
    private boolean hasCoupon = false;

    /**
     * Collects the coin-claim subscriptions so that onDismiss can cancel any that are still
     * pending.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PopupAdPresenter popupAdPresenter;
    private RewardAdPresenter rewardAdPresenter;

    /**
     * Optional; it is notified on the close button and when the follow-up reward dialog is closed.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Captured in onViewCreated; the presenters built in onActivityCreated depend on it, so
     * onViewCreated must run first.
     */
    private Context context;

    /**
     * These argument keys must match the ones onCreate reads, or the values fall back to 0 and
     * false.
     */
    public static GetCoinDialogFragment newInstance(int rightData, boolean hasCoupon) {
        GetCoinDialogFragment fragment = new GetCoinDialogFragment();
        Bundle args = new Bundle();
        args.putInt("right_data", rightData);
        args.putBoolean("hasCoupon", hasCoupon);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog; it closes only through the
        // close button or the reward flow.
        setCancelable(false);
        Bundle arguments = getArguments();
        // When no arguments were set, rightData stays 0 and hasCoupon stays false.
        if (arguments != null) {
            rightData = arguments.getInt("right_data");
            hasCoupon = arguments.getBoolean("hasCoupon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_coin, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        TextView rightText = view.findViewById(R.id.tv_right);
        rightTipView = view.findViewById(R.id.iv_right_tip);
        // When there is no coupon, the tip view keeps its inflated visibility and gets no
        // animation; onDismiss still clears its animation.
        if (hasCoupon) {
            rightTipView.setVisibility(View.VISIBLE);
            AnimationUtil.execShake(rightTipView);
        }
        rightText.setText(String.format("领%s元", AmountFormatter.formatYuan(rightData)));
        // All three buttons share this fragment as their listener; onClick tells them apart by
        // view id.
        view.findViewById(R.id.iv_left).setOnClickListener(this);
        view.findViewById(R.id.iv_right).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // The feature must be requested before super.onActivityCreated, because DialogFragment
        // sets the dialog's content view there, and requesting afterwards would throw.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(arg0);
        // Without a window, the styling, ad loading and show statistic are all skipped, so both
        // presenters stay null and the ad buttons only record clicks.
        if (window == null) {
            return;
        }
        // Makes the window full-screen, full width and content height, with a transparent
        // background, 75% dim and a translucent status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.75f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The presenters exist only from this point on; clicks that arrive earlier find them null.
        loadPopupAd(AdsConstant.AD_GAME_PLAY_SMALL_REWARD_TU);
        loadRewardAd(AdsConstant.AD_GAME_PLAY_LARGE_REWARD_TU);
        Map<String, Object> values = new HashMap<>();
        values.put("event", "bubble_dialog_show");
        values.put("source", "idiomhero");
        StatRecorder.record("path_red_pocket", values);
    }

    /**
     * Reward ad path: a failed fetch opens the failure dialog, while a disabled or closed ad
     * claims coins without the coins parameter. The claim on close does not depend on onReward
     * having fired.
     */
    public void loadRewardAd(int adPosition) {
        rewardAdPresenter = new RewardAdPresenter(context, adPosition, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {
                requestCoins(false);
            }

            @Override
            public void onReward(List<Object> components) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose(List<Object> components) {
                requestCoins(false);
            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(context, 5));
        rewardAdPresenter.setAutoGetCoupon(false);
    }

    /**
     * Returns silently once the fragment is detached, because the failure dialog needs a live
     * context.
     */
    private void showRewardFailDialog() {
        if (getContext() == null) {
            return;
        }
        if (rewardFailDialog == null) {
            rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.AD_GAME_PLAY_LARGE_REWARD_TU);
        }
        rewardFailDialog.show();
    }

    /**
     * Popup ad path: a failed fetch is ignored, while a disabled or closed ad claims coins with
     * the coins parameter set.
     */
    protected void loadPopupAd(int adPosition) {
        popupAdPresenter = new PopupAdPresenter(context, adPosition, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {
                requestCoins(true);
            }

            @Override
            public void onReward(List<Object> components) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose(List<Object> components) {
                requestCoins(true);
            }
        });
        popupAdPresenter.setLoadingDialog(new VideoLoadingDialog(context, 5));
    }

    /**
     * For example, requestCoins(true) sends {type=in_game_bubble_red_packet, coins=200}, and
     * requestCoins(false) sends only the type.
     */
    private void requestCoins(boolean hasDouble) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "in_game_bubble_red_packet");
        if (hasDouble) {
            params.put("coins", 200);
        }
        // The subscription is kept so that dismissing the fragment cancels a response that has not
        // yet arrived.
        subscriptions.add(SignManager.getInstance().sendCoins2(params, new SignManager.ResultCallback<BaseResponse2<SendCoins>>() {
            @Override
            public void onNext(BaseResponse2<SendCoins> baseResponse2) {
                handleResponse(baseResponse2);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }

            public void handleResponse(BaseResponse2<SendCoins> baseResponse2) {
                // Only resultCode 2000 with a non-null result counts as success. Any other
                // response shows a busy message using the application context, which works even if
                // the fragment has detached.
                if (baseResponse2.resultCode == 2000 && baseResponse2.result != null) {
                    // Checked before recording or showing anything, so a finished activity never
                    // receives the follow-up dialog.
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }
                    Map<String, Object> values = new HashMap<>();
                    values.put("event", "bubble_reward_dialog_show");
                    values.put("source", "idiomhero");
                    StatRecorder.record("path_red_pocket", values);
                    // The follow-up dialog shows the returned coins and couponNum. Its callback
                    // records a click, notifies dismissListener with a null dialog, and then calls
                    // dismiss().
                    new GetDoubleCupsDialog2(getContext(), baseResponse2.result.coins, baseResponse2.result.couponNum,
                            di -> {
                                Map<String, Object> values1 = new HashMap<>();
                                values1.put("event", "bubble_reward_dialog_click");
                                values1.put("source", "idiomhero");
                                StatRecorder.record("path_red_pocket", values1);
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(null);
                                }
                                dismiss();
                            }).show();
                    // State loss is allowed because the response can arrive after the activity has
                    // saved its state.
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }
        }));
    }

    // Click handling is routed through the auto-track aspect, which invokes onClick_aroundBody.
    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AutoTrackTracer tracer = AutoTrackTracer.getInstance();
        // The array order (fragment, view, join point) matches the parameters of
        // onClick_aroundBody.
        Object[] args = {this, v, joinPoint};
        tracer.track(new GetCoinClickJoinPoint(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the fragment is passed explicitly. If the matching presenter is null, the left
     * and right branches only record their statistic.
     */
    static final void onClick_aroundBody(GetCoinDialogFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.iv_left) {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "bubble_dialog_left_click");
            values.put("source", "idiomhero");
            StatRecorder.record("path_red_pocket", values);
            if (fragment.popupAdPresenter != null) {
                fragment.popupAdPresenter.startPopupAD();
            }
        } else if (v.getId() == R.id.iv_right) {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "bubble_dialog_right_click");
            values.put("source", "idiomhero");
            StatRecorder.record("path_red_pocket", values);
            if (fragment.rewardAdPresenter != null) {
                fragment.rewardAdPresenter.startRewardAD(null);
            }
        } else {
            if (fragment.dismissListener != null) {
                fragment.dismissListener.onDismiss(fragment.getDialog());
            }
            Map<String, Object> values = new HashMap<>();
            values.put("event", "bubble_dialog_close");
            values.put("source", "idiomhero");
            StatRecorder.record("path_red_pocket", values);
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        rightTipView.clearAnimation();
        if (popupAdPresenter != null) {
            popupAdPresenter.onDestroy();
        }
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
        subscriptions.clear();
    }

    /**
     * Describes onClick's signature (public, one View parameter named v, returning void) as a
     * method-execution join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GetCoinDialogFragment.java", GetCoinDialogFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.game.idiomhero.crosswords.dialog.GetCoinDialogFragment", "android.view.View", "v", "", "void"), 282);
    }

    static {
        // Runs once when the class loads, so onClickJoinPoint is set before any click can occur.
        initJoinPoints();
    }
}
