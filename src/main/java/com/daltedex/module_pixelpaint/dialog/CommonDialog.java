/*
 * Runs subclass dialog fragments through a fixed setup order. onAttach keeps the Context, onCreate
 * asks getTu() and builds a RewardAdPresenter only for a positive unit, onCreateView inflates
 * getLayout(), and onViewCreated stores the root before it calls initView and then init. A closed
 * reward video is passed on to onAdClosed, and every other ad event is ignored. On dismissal the
 * fragment's own handling runs before the optional outside listener, and onDestroyView releases
 * the presenter when one exists.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * Base of the module's dialog fragments: inflates getLayout(), then initView and init run. A
 * dialog whose getTu() names a reward-video unit gets a rewardAdPresenter whose closed video lands
 * in onAdClosed.
 */
public abstract class CommonDialog extends BaseDialogFragment implements View.OnClickListener {

    protected Context mContext;
    /**
     * Null unless getTu() returned a positive unit in onCreate, so subclasses must check it before
     * they start an ad.
     */
    protected RewardAdPresenter rewardAdPresenter;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private View mRootView;

    protected abstract int getLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void init();

    /** The reward-video unit of this dialog; 0 means it plays none. */
    protected int getTu() {
        return 0;
    }

    /**
     * Called with the payloads of a closed reward video; the default does nothing.
     */
    protected void onAdClosed(List reward) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTu() is called here, before initView and init run, so an override must not depend on
        // fields those methods set.
        if (getTu() > 0) {
            rewardAdPresenter = new RewardAdPresenter(getActivity(), getTu(), new IRewardPopListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose(List<Object> payloads) {
                    onAdClosed(payloads);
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
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdDisable() {
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        return inflater.inflate(getLayout(), container, false);
    }

    /** After the view is made, also by a dialog that inflates its own view (getLayout() 0). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        initView(view, savedInstanceState);
        init();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling runs first, then the listener set through setOnDismissListener, if
        // there is one.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
    }
}
