/*
 * Wraps a reward-video ad in a full-screen dialog fragment. onCreate builds a RewardAdPresenter
 * for the slot id from the subclass's getTu and sends its callbacks to protected hooks, which do
 * nothing by default. If an ad fetch fails, a fail dialog is shown before onVideoFailed runs. The
 * presenter lives only from onCreate to onDestroyView, where it is destroyed and cleared.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

public abstract class AdDialogFragment extends DialogFragment {
    /**
     * Null before onCreate and after onDestroyView, so subclasses must not use it outside that
     * span.
     */
    public RewardAdPresenter rewardAdPresenter;
    /**
     * Either onAttach overload sets this, and showRewardFailDialog skips the dialog while it is
     * still null.
     */
    public Context mContext;
    /**
     * Built on the first fetch failure and reused on later ones, so it keeps the getTu value read
     * that first time.
     */
    private RewardFailDialog rewardFailDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTu is called during onCreate, so a subclass must be able to return its slot id before
        // its own view exists.
        rewardAdPresenter = new RewardAdPresenter(getActivity(), getTu(), new IRewardPopListener() {
            @Override
            public void onAdShow() {
                onVideoShow();
            }
            @Override
            public void onAdClick() {}

            @Override
            public void onAdClose(List<Object> mCloseLists) {
                onVideoClosed();
            }

            @Override
            public void onAdDisable() {
                AdDialogFragment.this.onAdDisable();
            }

            @Override
            public void onVideoComplete() {
                AdDialogFragment.this.onVideoComplete();
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
            }

            // The fail dialog is shown first, then the subclass hook runs.
            @Override
            public void onFetchAdFailed() {
                showRewardFailDialog();
                onVideoFailed();
            }


            @Override
            public void onReward(List<Object> mCloseLists) {

            }
        });
    }

    private void showRewardFailDialog() {
        if (mContext != null) {
            if (rewardFailDialog == null)
                rewardFailDialog = new RewardFailDialog(mContext,false, getTu());
            rewardFailDialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because DialogFragment sets the
        // dialog's content view there and feature requests are rejected after content is set.
        Window window = getDialog().getWindow();
        if (window != null) window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        if (window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background leaves only the layout's own drawing visible over an 80% dim of
        // the screen behind it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setDimAmount(0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) return;
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; a null manager makes show a no-op.
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * The hooks below do nothing unless a subclass overrides them.
     */
    protected void onAdDisable() {
    }

    protected void onVideoComplete() {

    }

    protected void onVideoShow() {

    }

    protected void onVideoClosed() {

    }

    protected void onVideoFailed() {
    }

    /**
     * Slot id passed to both the presenter and the fail dialog.
     */
    protected abstract int getTu();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check stops a second onDestroyView from destroying the presenter twice.
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
    }
}
