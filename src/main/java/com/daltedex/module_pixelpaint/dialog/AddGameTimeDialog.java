/*
 * Offers three ways out when time runs out, and each one dismisses the fragment before it calls
 * the host's OnActionCallback. The left button calls onStart(false) at once. The right button,
 * when the network is up, starts a reward video through a RewardAdPresenter built in onCreate for
 * the unit passed to newInstance; a closed video or disabled ads both lead to onStart(true). A
 * failed fetch leaves this dialog open and shows a RewardFailDialog on top. The presenter lives
 * from onCreate until onDestroyView.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * Time is up. Go on with a little more time (onStart(false)), watch a reward video for more
 * (onStart(true)), or give up (onClose).
 */
public class AddGameTimeDialog extends BaseDialogFragment {

    private static final String KEY_TU = "tu";

    private OnActionCallback mOnActionCallback;
    private RewardAdPresenter mRewardAdPresenter;
    private int mTu;

    public static AddGameTimeDialog newInstance(int tu) {
        AddGameTimeDialog dialog = new AddGameTimeDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TU, tu);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        mOnActionCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // The reward-video unit is read back from the arguments; it is 0 when the fragment was
        // built without arguments.
        mTu = getArguments() == null ? 0 : getArguments().getInt(KEY_TU);
        // Only onAdClose, onFetchAdFailed and onAdDisable act here. Closing the video counts as
        // success whether or not onReward fired, because onReward is empty.
        mRewardAdPresenter = new RewardAdPresenter(getActivity(), mTu, new IRewardPopListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose(List<Object> payloads) {
                start(true);
            }

            @Override
            public void onReward(List<Object> payloads) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
                if (getContext() != null) {
                    new RewardFailDialog(getContext(), false, mTu).show();
                }
            }

            @Override
            public void onAdClick() {
            }

            // With ads turned off the player still gets the rewarded restart, the same as after a
            // watched video.
            @Override
            public void onAdDisable() {
                start(true);
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getActivity(), 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.puzzle_dialog_add_game_time, container, false);
        view.findViewById(R.id.tv_get_left).setOnClickListener(v -> start(false));
        view.findViewById(R.id.tv_get_right).setOnClickListener(v -> {
            // Without a connection no ad request is made, and the dialog stays open behind the
            // toast.
            if (NetworkUtil.isConnected(v.getContext())) {
                mRewardAdPresenter.startRewardAD(null);
            } else {
                ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnActionCallback != null) {
                mOnActionCallback.onClose();
            }
        });
        return view;
    }

    /**
     * Dismisses with state loss allowed, so the call also works after the host has saved its
     * state, then reports which way the game goes on. A null callback means the dialog just
     * closes.
     */
    private void start(boolean rewardAd) {
        dismissAllowingStateLoss();
        if (mOnActionCallback != null) {
            mOnActionCallback.onStart(rewardAd);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter that onCreate built.
        mRewardAdPresenter.onDestroy();
    }

    public interface OnActionCallback {
        void onClose();

        void onStart(boolean rewardAd);
    }
}
