/*
 * Non-cancelable dialog that offers two treasure-box rewards, each unlocked by watching an ad. The
 * left button goes through a popup ad presenter and the right button through a reward ad
 * presenter. When either ad closes or reports it is disabled, `getCoins` asks the server to send
 * coins, with an extra amount of 200 for the left button and 0 for the right. On success it opens
 * a result dialog and dismisses itself. The coin count and coupon flag come from arguments read in
 * `onCreate`. `onDestroyView` clears pending requests and releases both presenters.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.idiomhero.util.AmountFormatter;
import com.game.idiomhero.util.AnimUtils;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class HomeBoxDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Passed as the first argument of every `sendCoins` call made here.
     */
    private static final String TYPE_BOX = "treasure_box";
    private RewardAdPresenter mBigRewardAdHelper;
    private PopupAdPresenter mSmallRewardAdHelper;

    /**
     * Read from the "count" argument and used only in the right button's label.
     */
    private int showCoins;
    private boolean hasCoupon;
    private DialogInterface.OnDismissListener mListener;
    /**
     * Created in `onCreate` and cleared in `onDestroyView`, so replies to `sendCoins` that arrive
     * late are dropped.
     */
    private CompositeSubscription mCompositeSubscription; // network request
    private ImageView mClose;
    private ImageView ivRightTip;

    /**
     * The values go into the argument bundle so they survive fragment re-creation; `onCreate`
     * reads them back.
     */
    public static HomeBoxDialogFragment newInstance(int coins, boolean hasCoupon){
       HomeBoxDialogFragment fragment = new HomeBoxDialogFragment();
        Bundle b = new Bundle();
        b.putInt("count", coins);
        b.putBoolean("hasCoupon",hasCoupon);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Called directly when the close button is tapped, and also handed to the result dialog after
     * a successful claim.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        this.mListener = listener;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps do not dismiss; only the close button or a successful
        // claim does.
        setCancelable(false);
        mCompositeSubscription = new CompositeSubscription();

        Bundle b = getArguments();
        // With no arguments, `showCoins` stays 0 and `hasCoupon` stays false.
        if(b!=null){
            showCoins = b.getInt("count");
            hasCoupon = b.getBoolean("hasCoupon");
        }
        PrefUtil.setKey("first_show_box_dialog", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose = view.findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
        View.OnClickListener listener = this;
        view.findViewById(R.id.iv_left).setOnClickListener(listener);
        view.findViewById(R.id.iv_right).setOnClickListener(listener);
        ivRightTip = view.findViewById(R.id.iv_right_tip);
        // The tip image is shown and animated only when a coupon is offered; otherwise it keeps
        // its layout visibility.
        if (hasCoupon){
            ivRightTip.setVisibility(View.VISIBLE);
            AnimUtils.startAnimation(ivRightTip);
        }
        TextView tvRight = view.findViewById(R.id.tv_right);
        tvRight.setText(String.format(getString(R.string.home_treasure_box_big_reward), AmountFormatter.formatAmount(showCoins)));
        // Both presenters are built here with `getContext()`, so the fragment is attached by the
        // time they exist.
        initAd();

    }

    public void initAd(){
        mBigRewardAdHelper = new RewardAdPresenter(getContext(), AdsConstant.TYPE_AD_BOX_TU, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
                // A failed fetch for the big reward opens a retry dialog, while the small reward's
                // failure only shows a toast.
                showRewardFailDialog();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                // Both closing the ad and the ad being disabled lead to the claim request, here
                // with an extra amount of 0.
                getCoins(0);
            }

            @Override
            public void onAdDisable() {
                getCoins(0);
            }


            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> args) {

            }
        });

        mBigRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        mBigRewardAdHelper.setAutoGetCoupon(false);

        mSmallRewardAdHelper = new PopupAdPresenter(getContext(), AdsConstant.TYPE_AD_BOX_LEFT_TU, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                // Both callbacks request the claim with an extra amount of 200, so the left reward
                // is still asked for when ads are disabled.
                getCoins(200);
            }

            @Override
            public void onAdDisable() {
                getCoins(200);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward(List<Object> args) {

            }
        });

        mSmallRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
    }

    private RewardFailDialog rewardFailDialog;
    private void showRewardFailDialog(){
        if (getContext() == null) return;
        // Created on the first failure and reused on later ones.
        if (rewardFailDialog==null){
            rewardFailDialog = new RewardFailDialog(getContext(), false, AdsConstant.TYPE_AD_BOX_TU);
        }
        rewardFailDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()){
            return;
        }
        // The close button is matched by reference; the other two buttons are matched by view id.
        if (v == mClose){
            StatRecorder.recordEvent("path_box_ad", "box_video_close");
            // `dismissAllowingStateLoss` does not throw if the activity state has already been
            // saved. The listener is then called by hand with a null dialog argument.
            dismissAllowingStateLoss();
            if (mListener!=null){
                mListener.onDismiss(null);
            }

        }else if (v.getId() == R.id.iv_left){
            StatRecorder.recordEvent("path_box_ad", "box_small_amout_click");

            // The presenters are null until `initAd` has run from `onViewCreated`.
            if (mSmallRewardAdHelper !=null){
                mSmallRewardAdHelper.startPopupAD();
            }
        }else if (v.getId() == R.id.iv_right){
            StatRecorder.recordEvent("path_box_ad", "box_large_amout_click");

            if (mBigRewardAdHelper !=null){
                mBigRewardAdHelper.startRewardAD(null);
            }
        }

    }

    private void getCoins(int addAmount){
        mCompositeSubscription.add(NetApiManager.getInstance().sendCoins(TYPE_BOX, false, addAmount, 0, new NetApiManager.ObserverCallBack<BaseResponse<SendCoins>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }

            @Override
            public void onNext(BaseResponse<SendCoins> response) {
                // A response counts as success only with code 2000 and a non-null result; anything
                // else shows the busy toast.
                if (response.resultCode == 2000 && response.result != null){
                    Context context = getContext();
                    // The reply can arrive after the activity is gone; in that case nothing is
                    // shown or dismissed.
                    if (!ContextUtil.activityIsAlive(context)) return;
                    // With more than 0 coins, the result dialog gets the coins, the coupon count
                    // and the dismiss listener. With 0 coins, the fragment just dismisses without
                    // a dialog or the success event.
                    if (response.result.coins > 0){
                        GetDoubleCupsDialog2 dialog = new GetDoubleCupsDialog2(context, response.result.coins, response.result.couponNum, mListener);
                        dialog.show();
                        StatRecorder.recordEvent("path_box_ad", "box_success");
                    }

                    dismissAllowingStateLoss();
                }else {
                    // Uses the application context, which does not depend on the fragment still
                    // being attached.
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // `requestFeature` must run before `super.onActivityCreated`, because the dialog receives
        // its content view there and features cannot be requested after content is set.
        Window dialogWindow = getDialog().getWindow();

        if(dialogWindow != null){
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        // Without a window, the styling, the show event and the `DialogManager` flag are all
        // skipped.
        if(dialogWindow == null) {
            return;
        }

        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Transparent background with the screen behind dimmed to 0.79. The dialog spans the full
        // width and is as tall as its content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.setDimAmount(0.79f);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatRecorder.recordEvent("path_box_ad", "box_dialog_show");
        DialogManager.getInstance().setDialogShow(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `ivRightTip` was set in `onViewCreated`; this stops its animation if `hasCoupon` started
        // one.
        ivRightTip.clearAnimation();
        // `clear()` unsubscribes pending requests, so their callbacks do not touch a destroyed
        // view.
        if (mCompositeSubscription != null){
            mCompositeSubscription.clear();
        }
        if (mBigRewardAdHelper != null){
            // Releases the resources held by each ad presenter.
            mBigRewardAdHelper.onDestroy();
        }
        if (mSmallRewardAdHelper != null){
            mSmallRewardAdHelper.onDestroy();
        }
    }

}
