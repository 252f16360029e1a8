/*
 * Shows a full-screen, non-cancelable red-packet dialog after a puzzle. The open button either
 * goes straight to LotteryRedPacketSuccessDialog or plays a reward ad through RewardAdPresenter.
 * When that ad closes, RewardListener fetches the prize and NetWorkCallback reports it through the
 * RedPacketAdClose callback, while the close button only notifies that callback and dismisses. The
 * listener and callback classes reach into package-visible fields (mImageModel, mContext,
 * rewardAdPresenter, loadingDialog, mCompositeSubscription), so those fields are shared state, and
 * the presenter exists only between onActivityCreated and onDestroyView.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.applog.tracker.Tracker;
import com.cloud.autotrack.tracer.aspect.AutoTrackTracer;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

public class LotteryRedPacketPuzzleDialog extends BaseDialogFragment implements View.OnClickListener {
    private String titleText;

    private ImageView ivClose;

    private View ivOpen;

    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private LottieAnimationView mRedAnim;
    /**
     * Optional host callback; when null, a close tap only dismisses and a prize result is not
     * forwarded anywhere.
     */
    public RedPacketAdClose mRedPacketAdClose;


    /**
     * Captured in onAttach and used for the reward presenter and for toasts shown by
     * NetWorkCallback.
     */
    Context mContext;
    RewardAdPresenter rewardAdPresenter;

    /**
     * Set only by the ImageModel factory; read by OpenClickListener, the prize request and the
     * success dialog.
     */
    ImageModel mImageModel;
    /**
     * Holds the prize request added by RewardListener; dismiss clears it and sets it to null.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Replaced by NetWorkCallback.showLoading each time a prize request starts.
     */
    PuzzleLoadingDialog loadingDialog;
    boolean isOpen = false;

    /**
     * Stores only a title, so mImageModel stays null for dialogs made this way.
     */
    public static LotteryRedPacketPuzzleDialog newInstance(String title) {
        LotteryRedPacketPuzzleDialog dialog = new LotteryRedPacketPuzzleDialog();
        Bundle           bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Stores only the image model, so titleText stays null in this case.
     */
    public static LotteryRedPacketPuzzleDialog newInstance(ImageModel imageModel) {
        LotteryRedPacketPuzzleDialog dialog = new LotteryRedPacketPuzzleDialog();
        Bundle           bundle = new Bundle();
        bundle.putParcelable("imageModel", imageModel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read whichever factory was used, and the absent one yields null.
        if (getArguments() != null) {
            titleText = getArguments().getString("title");
            mImageModel = getArguments().getParcelable("imageModel");
        }
        // Back presses and outside taps don't close it; only the close and open paths dismiss it.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.puzzle_dialog_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ivClose = view.findViewById(R.id.iv_close);
        ivOpen = view.findViewById(R.id.iv_open);
        mRedAnim = view.findViewById(R.id.red_anim);
        // Starts the "puzzle_award_piece" Lottie animation as soon as the views are bound.
        LottieAnimUtils.startLottieAnim(mRedAnim, "puzzle_award_piece", false);

        // Each button gets its own listener holding this dialog, rather than this class's own
        // onClick.
        ivClose.setOnClickListener(new LotteryPuzzleCloseClickListener(this));
        ivOpen.setOnClickListener(new OpenClickListener(this));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // requestFeature must run before super.onActivityCreated, which installs the dialog's
        // content view; requesting a window feature after content is added throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window, the styling and the reward presenter are skipped, so rewardAdPresenter
        // stays null and OpenClickListener cannot start an ad.
        if (window == null) {
            return;
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Created here rather than in onCreate because it needs the Context from onAttach;
        // RewardListener gets this dialog so ad events can reach its fields.
        rewardAdPresenter = new RewardAdPresenter(mContext, Constants.TU_COMPLETE_PUZZLE_BENEFIT, new RewardListener(this));
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 0));

    }

     /**
      * Path used when no reward ad plays: the success dialog gets the image model and the given
      * result (null from OpenClickListener), and this dialog is dismissed after the new one is
      * shown.
      */
     final void showSuccessDialog(BenefitLotteryResult lotteryResult) {
        LotteryRedPacketSuccessDialog.newInstance(mImageModel, lotteryResult).show(getFragmentManager(), "success");
        dismissAllowingStateLoss();
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the presenter and nulls it, so a later open tap skips startRewardAD instead of
        // using a destroyed presenter.
        cancelAnimation();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
    }

    public void cancelAnimation()
    {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Static description of onClick's execution, built once when the class loads and reused by
     * every onClick call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryRedPacketPuzzleDialog.java",
            LotteryRedPacketPuzzleDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog",
                "android.view.View", "v", "", "void"), 260);
    }

    // Click handling is routed through the tracking aspect, which runs onClickBody.
    @Override
    public void onClick(final View v) {
        Tracker.onClick(v);
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        Object[] closureState = {this, v, joinPoint};
        AutoTrackTracer tracer = AutoTrackTracer.aspectOf();
        tracer.aroundOnClick(new LotteryPuzzleOnClickClosure(closureState)
            .linkClosureAndJoinPoint(69648));
    }

    /**
     * Body the aspect runs for this class's own onClick; the button listeners set in onViewCreated
     * go to their own onClickBody methods instead.
     */
    static final void onClickBody(LotteryRedPacketPuzzleDialog dialog, View view, JoinPoint joinPoint) {
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Implemented by the host: redPacketAdCloseListener runs when the close icon is tapped, and
     * showSuccessDialog runs when the prize request after the reward ad returns a response.
     */
    public interface RedPacketAdClose {
        void redPacketAdCloseListener();

        void showSuccessDialog(BenefitLotteryResult lotteryResult);
    }

    public void setRedPacketAdClose(RedPacketAdClose redPacketAdClose) {
        mRedPacketAdClose = redPacketAdClose;
    }

    @Override
    public void dismiss() {
        // Unsubscribes a pending prize request after super.dismiss; nulling the field and the null
        // check let a second dismiss call pass.
        super.dismiss();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }



}
