package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

/**
 * Out of a prop (8 perspective glass, 9 hint): a full-screen ad gives one (onLeftAdClose), a
 * reward video gives three (onRightAdClose). Its clicks are handled by PropsDialog$2.
 */
public class PropsDialog extends BaseDialogFragment {

    int mType;
    Context mContext;
    PopupAdPresenter popupAdPresenter;
    RewardAdPresenter rewardAdPresenter;
    OnActionCallback mOnActionCallback;

    public static PropsDialog newInstance(int propType, int fullTu, int rewardTu) {
        PropsDialog dialog = new PropsDialog();
        Bundle args = new Bundle();
        args.putInt("propType", propType);
        args.putInt("fullTu", fullTu);
        args.putInt("rewardTu", rewardTu);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        mOnActionCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mType = args.getInt("propType");
        popupAdPresenter = new PopupAdPresenter(getActivity(), args.getInt("fullTu"), new AdListener(false));
        popupAdPresenter.setLoadingDialog(new VideoLoadingDialog(getActivity(), 5));
        rewardAdPresenter = new RewardAdPresenter(getActivity(), args.getInt("rewardTu"), new AdListener(true));
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getActivity(), 5));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.puzzle_dialog_props, container, false);
        boolean glass = mType == PropsGotDialog.TYPE_GLASS;
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(glass ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        ((TextView) view.findViewById(R.id.tv_title)).setText(glass ? "透视镜用完了" : "提示用完了");
        PropsDialog$2 clickListener = new PropsDialog$2(this);
        view.findViewById(R.id.tv_get_left).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_get_right).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        popupAdPresenter.onDestroy();
        rewardAdPresenter.onDestroy();
    }

    /** The ad was watched (or ads are off): the dialog closes and the props are handed out. */
    private class AdListener implements IRewardPopListener {
        private final boolean video;

        AdListener(boolean video) {
            this.video = video;
        }

        private void granted() {
            dismissAllowingStateLoss();
            if (mOnActionCallback != null) {
                if (video) {
                    mOnActionCallback.onRightAdClose();
                } else {
                    mOnActionCallback.onLeftAdClose();
                }
            }
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose(List<Object> payloads) {
            granted();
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
            if (video && mContext != null) {
                new RewardFailDialog(mContext, false, getArguments().getInt("rewardTu")).show();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdDisable() {
            granted();
        }
    }

    public interface OnActionCallback {
        void onClose();

        void onLeftAdClose();

        void onRightAdClose();
    }
}
