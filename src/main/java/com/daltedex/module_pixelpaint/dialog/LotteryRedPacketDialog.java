/*
 * Shows a full-screen, non-cancelable red packet after a puzzle level is cleared, with a pulsing
 * open button and a close button. Tapping open records a stat event and starts a reward ad through
 * RewardAdPresenter. When that ad closes, fails to load or is disabled, the dialog calls
 * AdListener.onAdFinished and dismisses itself. Tapping close records a stat event, dismisses the
 * dialog and calls onCancel. onClick wraps the dialog, the view and a JoinPoint in an
 * OnClickClosure, whose run reaches the static onClickBody. The presenter is built in
 * onActivityCreated and released together with the animation in onDestroyView.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.eldedor.android.mediation.api.IMaterial;
import com.daltedex.module_pixelpaint.view.lottery.BreatheInterpolator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

/**
 * 通关红包弹窗
 */
public class LotteryRedPacketDialog extends DialogFragment implements View.OnClickListener {
    private static final String KEY_TYPE = "KEY_TYPE";
    public static final String TYPE_READ = "read";
    public static final String TYPE_LEVEL = "level";
    /**
     * Set in onAttach and passed to the RewardAdPresenter constructor.
     */
    private Context mContext;
    private static final String KEY_BOOKID = "bookId";
    private static final String KEY_LEVEL = "KEY_LEVEL";
    /**
     * Read from the arguments in onCreate; Bundle.getInt returns 0 when KEY_LEVEL is absent.
     */
    private int doneLevel = 0;
    private RewardAdPresenter rewardAdPresenter;
    /**
     * A single set, created with the instance, so cancelAnimation can check it without a null case
     * from construction.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Only the listener overload of newInstance assigns this; it is a plain field and not stored
     * in the arguments, so a re-created instance has it null, which is why every use is
     * null-checked.
     */
    private AdListener mListener;
    private ImageView ivOpen, ivClose;

    /**
     * Cleared and set to null in onDestroyView, so a second pass skips the clear.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    // Static part of the join point for the advised execution of onClick
    private static JoinPoint.StaticPart onClickJoinPointPart = null;

    static {
        // Fills onClickJoinPointPart once per class load, before any onClick can build a JoinPoint
        // from it.
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("LotteryRedPacketDialog.java", LotteryRedPacketDialog.class);
        // Describes onClick as a method execution: declaring class, one View parameter named v,
        // void return.
        onClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketDialog",
                        "android.view.View", "v", "", "void"), 244);
    }

    /**
     * Fixes the type to TYPE_LEVEL and stores no book id; the listener is attached directly.
     */
    public static LotteryRedPacketDialog newInstance(AdListener listener){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE,TYPE_LEVEL);
        LotteryRedPacketDialog dialog = new LotteryRedPacketDialog();
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        return dialog;
    }


    /**
     * Stores the type and book id but no listener, so ad outcomes and the close button only
     * dismiss.
     */
    public static LotteryRedPacketDialog newInstance(String type, long bookId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        bundle.putLong(KEY_BOOKID, bookId);
        LotteryRedPacketDialog dialog = new LotteryRedPacketDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps do not dismiss, leaving the close button and the ad
        // callbacks as the only ways out.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // KEY_TYPE is present for both factories, so this branch runs for any instance made
            // through newInstance.
            if (bundle.containsKey(KEY_TYPE)) {
                doneLevel = bundle.getInt(KEY_LEVEL);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_puzzle_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        // Started only after ivOpen is bound, because both animators target it.
        runScaleAnimation();

        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("   恭喜过关！");
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "redpacket_dialog_show");
        eventMap.put("game", "puzzle");
        // Logged on each view creation, which means a re-created view logs the show event again.
        StatRecorder.record("path_benefit_game", eventMap);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, because DialogFragment sets
        // the content view there and Window.requestFeature throws once content is added.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Returning here skips both the styling and the presenter, so rewardAdPresenter stays null
        // and onClickBody starts no ad.
        if(window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent, full-size window dimmed to 0.79 behind the red packet.
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Of the callbacks, only close, fetch failure and disable act; each one reports
        // onAdFinished first and then dismisses, allowing state loss because the callback may
        // arrive after state is saved.
        rewardAdPresenter = new RewardAdPresenter(mContext, Constants.AD_GAME_FINISH_DOUBLE_REWARD_TU, new IRewardPopListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> rewards) {

            }

            @Override
            public void onAdClose(List<Object> rewards) {
                if(mListener!=null){
                    mListener.onAdFinished();
                }
                dismissAllowingStateLoss();

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                if(mListener!=null){
                    mListener.onAdFinished();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onAdDisable() {
                if(mListener!=null){
                    mListener.onAdFinished();
                }
                dismissAllowingStateLoss();
            }
        });
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the infinite pulse and releases the presenter when the view goes, so neither
        // outlives the layout they refer to.
        cancelAnimation();
        if(rewardAdPresenter!= null) {
            rewardAdPresenter.onDestroy();
        }
        if (mSubscription != null) {
            mSubscription.clear();
            mSubscription = null;
        }
    }


    /**
     * onCancel follows the close button; onAdFinished follows any ad outcome that ends the dialog.
     */
    public interface AdListener{
        void onCancel();
        void onAdFinished();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss lets the dialog be shown after the host has saved state; any
        // exception is swallowed, and then the dialog simply does not appear.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
    private void runScaleAnimation() {
        // Each pulse scales 1.0 to 1.05 and down to 0.9 over 800 ms; a repeat count of -1 is
        // ValueAnimator.INFINITE, so it loops until cancelAnimation.
        ObjectAnimator oa = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1.0f, 1.05f,0.9f);
        ObjectAnimator ob = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1.0f, 1.05f,0.9f);
        oa.setRepeatCount(-1);
        ob.setRepeatCount(-1);
        mAnimatorSet.playTogether(oa, ob);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BreatheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        // Cancels only a running set, so a repeated call is harmless.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    // Body of onClick, run through the around advice of the click tracer aspect
    static final void onClickBody(LotteryRedPacketDialog dialog, View v, JoinPoint joinPoint) {

        // Drops a tap that ClickUtils judges too close to the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Matches by reference against the views bound in onViewCreated.
        if (v == dialog.ivOpen) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("event", "redpacket_dialog_open_click");
                eventMap.put("game", "puzzle");
                StatRecorder.record("path_benefit_game", eventMap);
                if(dialog.rewardAdPresenter != null) {
                    // Results arrive through the IRewardPopListener given to the presenter, so the
                    // dialog stays open until one of those callbacks dismisses it.
                    dialog.rewardAdPresenter.startRewardAD(null);
                }

        } else if (v == dialog.ivClose) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("event", "redpacket_dialog_close_click");
            eventMap.put("game", "puzzle");
            StatRecorder.record("path_benefit_game", eventMap);
            // Dismisses first, so onCancel runs with the dismissal already requested.
            dialog.dismissAllowingStateLoss();
            if(dialog.mListener!=null){
                dialog.mListener.onCancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        com.bytedance.applog.b.a.a(v);
        // Builds the JoinPoint with this as both this and target and v as the argument; the
        // closure state keeps dialog, view and join point in the order OnClickClosure.run reads
        // them.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPointPart, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] closureState = {this, v, joinPoint};
        tracer.a(new OnClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }
}
