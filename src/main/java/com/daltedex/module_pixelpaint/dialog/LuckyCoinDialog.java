/*
 * Shows a non-cancelable coin-reward dialog that offers two ways to claim coins, each gated behind
 * an ad, and reports its outcome through a callback. A caller uses the static show method, which
 * packs the settings into fragment arguments that onCreate reads back with fallbacks. initView
 * wires the buttons, optionally plays an intro Lottie animation, and creates the ad presenters.
 * Whichever ad closes calls getSendCoins, which asks the server for coins, updates the local
 * balance on a valid reply, notifies the listener and dismisses the dialog. Analytics events for
 * show, close and both claim buttons all go to the same "path_lucky_red_pocket" path, tagged with
 * the source.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.LuckyCoinUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are set in onCreate and initView, so the dialog relies on the fragment lifecycle order of
 * onCreate, then onCreateView, then onViewCreated.
 */
public class LuckyCoinDialog extends BaseDialogFragment {


    /**
     * Settings travel in the arguments Bundle, so the fragment can rebuild them after being
     * recreated. The listener is held only in a field, so it is not restored that way.
     */
    public static void show(int coins, String source, boolean isShowAnim, boolean hasCoupon, FragmentManager fragmentManager, OnActionListener listener) {
        LuckyCoinDialog dialog = new LuckyCoinDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SHOW_ANIM, isShowAnim);
        bundle.putBoolean(KEY_IS_SHOW_COUPON, hasCoupon);
        bundle.putString(KEY_SOURCE, source);
        bundle.putInt(KEY_COINS, coins);
        dialog.setArguments(bundle);
        dialog.setOnActionListener(listener);
        // The "LuckyCoinDialog" tag is the name under which the fragment manager can later find
        // this fragment.
        dialog.show(fragmentManager, "LuckyCoinDialog");
    }

    private final static String KEY_IS_SHOW_ANIM = "KEY_IS_SHOW_ANIM";
    private final static String KEY_IS_SHOW_COUPON = "KEY_IS_SHOW_COUPON";
    private final static String KEY_SOURCE = "KEY_SOURCE";

    private final static String KEY_COINS = "KEY_COINS";

    /**
     * Drives the small-amount claim. It is created once per fragment instance in initAD, and
     * closing its ad requests coins with extra 200.
     */
    PopupAdPresenter popupAdPresenter;

    /**
     * Drives the larger "double" claim. It is rebuilt on every initAD call, and closing its ad
     * requests coins with extra 0.
     */
    RewardAdPresenter rewardAdPresenter;

    private ImageView ivRemind, ivDontRemind;
    private View ivRightTip;

    /**
     * Created lazily on the first reward-ad fetch failure and reused on later failures.
     */
    private RewardFailDialog rewardFailDialog;


    private boolean isShowAnim;
    private boolean hasCoupon;

    /**
     * A non-positive KEY_COINS argument keeps this value. For example, show(0, ...) still labels
     * the button with 1800.
     */
    private int coins = 1800; //默认1800，如果没获取到，就按1800展示

    String source = "puzzle";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches cannot dismiss the dialog. It closes only through the
        // close button or after a coin request finishes.
        setCancelable(false);
        // Set before the null check so that a dialog built without arguments still plays the
        // animation. In that case hasCoupon stays false, source stays "puzzle" and coins stays
        // 1800.
        isShowAnim=true;
        if (getArguments() == null) {
            return;
        }
        isShowAnim = getArguments().getBoolean(KEY_IS_SHOW_ANIM);
        hasCoupon = getArguments().getBoolean(KEY_IS_SHOW_COUPON);
        // An empty or missing source leaves the "puzzle" default in place.
        String source = getArguments().getString(KEY_SOURCE);
        if (!TextUtils.isEmpty(source)) {
            this.source = source;
        }
        // getInt returns 0 when the key is absent, and 0 fails the check below.
        int coin = getArguments().getInt(KEY_COINS);
        if (coin > 0) {
            this.coins = coin;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_lucky_coin_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Each click handler records its analytics event before acting, so the event is logged even
     * when the action then fails for lack of network.
     */
    protected void initView(View rootView) {
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> params = new HashMap<>();
                params.put("event", "lucky_dialog_close");
                params.put("source", source);
                // The status sent is the remind setting at click time, 1 or 0.
                params.put("status", LuckyCoinUtil.isShowDialog() ? 1 : 0);
                StatRecorder.record("path_lucky_red_pocket", params);
                if (mOnActionListener != null) {
                    mOnActionListener.onClosed();
                }

                // The state-loss variant allows dismissal after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        TextView get = rootView.findViewById(R.id.tv_get);
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("event", "lucky_small_amount_click");
                params.put("source", source);
                params.put("status", LuckyCoinUtil.isShowDialog() ? 1 : 0);
                StatRecorder.record("path_lucky_red_pocket", params);
                // With no connection, no ad is requested and a toast asks the user to retry later.
                // The dialog stays open.
                if (NetworkUtil.isConnected(rootView.getContext())) {
                    if (popupAdPresenter != null) {
                        popupAdPresenter.startPopupAD();
                    }
                } else {
                    ToastUtil.showToast(rootView.getContext(), "当前网络不佳，请稍后再试");
                }
            }
        });

        ivRightTip = rootView.findViewById(R.id.iv_right_tip);
        // The shaking tip appears only when the caller passed hasCoupon. onDestroyView clears its
        // animation.
        if (hasCoupon) {
            ivRightTip.setVisibility(View.VISIBLE);
            AnimationUtil.execShake(ivRightTip);
        }

        TextView tvDouble = rootView.findViewById(R.id.tv_double_get);
        // The label is derived from the coin count through RewardManager.formatCashShow. With the
        // default, 1800 is passed in.
        tvDouble.setText(String.format("领%s元", RewardManager.formatCashShow(coins)));
        tvDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, Object> params = new HashMap<>();
                params.put("event", "lucky_large_amount_click");
                params.put("source", source);
                params.put("status", LuckyCoinUtil.isShowDialog() ? 1 : 0);
                StatRecorder.record("path_lucky_red_pocket", params);
                if (NetworkUtil.isConnected(v.getContext())) {
                    if (rewardAdPresenter != null) {
                        // The null argument is passed straight to startRewardAD.
                        rewardAdPresenter.startRewardAD(null);
                    }
                } else {
                    ToastUtil.showToast(v.getContext(), "当前网络不佳，请稍后再试");
                }

            }
        });

        ivRemind = rootView.findViewById(R.id.iv_remind);
        ivDontRemind = rootView.findViewById(R.id.iv_dont_remind);

        LinearLayout dontRemind = rootView.findViewById(R.id.ll_dont_remind);
        dontRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRemind(false);
            }
        });

        LinearLayout remind = rootView.findViewById(R.id.ll_remind);
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRemind(true);
            }
        });
        // Reads the stored remind flag and writes it back through checkRemind, so the icons match
        // the saved state when the dialog opens.
        checkRemind(LuckyCoinUtil.isShowDialog());

        View flContent = rootView.findViewById(R.id.fl_content);
        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.lottie_view);
        // When animating, the content becomes visible only after the Lottie animation ends. A
        // cancelled animation does not reveal it.
        if (isShowAnim) {
            String fileName = "lucky_coin";
            LottieAnimUtils.startLottieAnim(lottieAnimationView, fileName, false, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The animation view is removed with GONE so it no longer takes up layout
                    // space.
                    flContent.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            flContent.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.GONE);
        }

        // Ads are set up only after every view listener exists, and the show event is recorded
        // last.
        initAD();
        Map<String, Object> params = new HashMap<>();
        params.put("event", "lucky_dialog_show");
        params.put("source", source);
        StatRecorder.record("path_lucky_red_pocket", params);
    }

    /**
     * Swaps the same two drawables between the paired icons, so the two options always show
     * opposite images. The choice is then saved through LuckyCoinUtil.
     */
    final void checkRemind(boolean isRemind) {
        if (isRemind) {
            ivDontRemind.setImageResource(R.drawable.icon_lucky_coin_dont_remind);
            ivRemind.setImageResource(R.drawable.icon_lucky_coin_remind);
        } else {
            ivDontRemind.setImageResource(R.drawable.icon_lucky_coin_remind);
            ivRemind.setImageResource(R.drawable.icon_lucky_coin_dont_remind);
        }
        // Runs on every tap, including a tap on the option already shown as chosen, and on the
        // initial sync.
        LuckyCoinUtil.updateShowStatus(isRemind);
    }

    private void initAD() {


        // The null guard keeps one popup presenter per fragment instance, while the reward
        // presenter below is replaced every time this runs.
        if (popupAdPresenter == null) {
            //广告逻辑
            popupAdPresenter = new PopupAdPresenter(getContext(), Constants.LUCKY_COIN_FULLSCREEN_TU, new IRewardPopListener() {
                @Override
                public void onFetchAdSuccess(IMaterial material) {

                }

                @Override
                public void onFetchAdFailed() {
                    ToastUtil.showToast(BaseUtil.getAppContext(), "加载视频广告失败，请稍候重试～");
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdDisable() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdClose(List<Object> hint) {
                    // Closing the popup ad is treated as claiming the small amount, so the request
                    // adds extra 200 as the method's doc states.
                    getSendCoins(200);
                }

                @Override
                public void onReward(List<Object> rewards) {

                }
            });
            // Each presenter gets its own loading dialog. The 5 is passed unchanged to
            // VideoLoadingDialog.
            VideoLoadingDialog videoLoadingDialog = new VideoLoadingDialog(getContext(), 5);
            popupAdPresenter.setLoadingDialog(videoLoadingDialog);
        }
        //广告逻辑
        rewardAdPresenter = new RewardAdPresenter(getContext(), Constants.LUCKY_COIN_REWARD_TU, new IRewardPopListener() {

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                // A failed reward-ad fetch opens the retry dialog rather than a toast, unlike the
                // popup presenter.
                showRewardFailDialog();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdClose(List<Object> hint) {
                // Closing the reward ad requests coins with no extra amount, whether or not
                // onReward fired.
                getSendCoins(0);
            }

            @Override
            public void onReward(List<Object> rewards) {

            }
        });

        VideoLoadingDialog videoLoadingDialog = new VideoLoadingDialog(getContext(), 5);
        rewardAdPresenter.setLoadingDialog(videoLoadingDialog);
        // Automatic coupon collection is turned off for this presenter.
        rewardAdPresenter.setAutoGetCoupon(false);

    }


    /**
     * Returns early when the fragment is detached, since the dialog needs a Context.
     */
    private void showRewardFailDialog() {
        if (getContext()==null) {
            return;
        }
        if (rewardFailDialog == null) {
            rewardFailDialog = new RewardFailDialog(getContext(), false, Constants.LUCKY_COIN_REWARD_TU);
        }
        rewardFailDialog.show();

    }

    /**
     * @param extra :当用小额红包直接领取的红包，extra为200，其他情况extra传0
     */
    private void getSendCoins(int extra) {
        // The server call uses the fixed key "lucky_coins" together with the given extra. Both
        // outcomes end by notifying the listener and dismissing.
        ApiSevice.getInstance().getSendCoins("lucky_coins", extra, new ApiSevice.ObserverCallBack<BaseResponse<SendCoins>>() {
            @Override
            public void onError(Throwable e) {
                if (mOnActionListener != null) {
                    mOnActionListener.onGetSendCoins();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onNext(BaseResponse<SendCoins> data) {
                // The balance is updated only for result code 2000 with a positive coin count. For
                // example, a 2000 reply with 0 coins still dismisses the dialog but leaves the
                // balance unchanged.
                if (data != null && data.resultCode == 2000 && data.result != null && data.result.coins > 0) {
                    RewardManager.updateCoinsAmount(data.result.coins);
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onGetSendCoins();
                }
                // Dismissal also happens on error, so the user is never left on the dialog once an
                // ad has closed.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
        if (popupAdPresenter != null) {
            popupAdPresenter.onDestroy();
        }
        // Stops the shake started in initView. ivRightTip is always found in initView, even when
        // hidden, so it is non-null here.
        ivRightTip.clearAnimation();
    }


    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    /**
     * Can be null. Every call site checks it before use.
     */
    OnActionListener mOnActionListener;

    /**
     * onClosed fires only from the close button. onGetSendCoins fires after any coin request
     * finishes, successful or not.
     */
    public interface OnActionListener {

        void onClosed();

        void onGetSendCoins();
    }


}
