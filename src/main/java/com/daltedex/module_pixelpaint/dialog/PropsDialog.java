/*
 * Offers two ways to refill a used-up prop, each through its own presenter built in onCreate from
 * the units in the arguments. The left button plays a full-screen ad through PopupAdPresenter, and
 * the right one plays a reward video through RewardAdPresenter. Both presenters report to an
 * AdListener. When the ad closes or ads are disabled, it dismisses the fragment and calls
 * onLeftAdClose or onRightAdClose, depending on which presenter it belongs to. Clicks pass from
 * ButtonClickListener.onClick through a closure to onClick_aroundBody0, which records a stat and
 * checks the network before any ad starts.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Out of a prop (8 perspective glass, 9 hint): a full-screen ad gives one (onLeftAdClose), a
 * reward video gives three (onRightAdClose). Its clicks are handled by ButtonClickListener.
 */
public class PropsDialog extends BaseDialogFragment {

    /**
     * The prop type from the arguments. It picks the icon and title, and type 1 also picks the
     * stat path.
     */
    int mType;
    Context mContext;
    PopupAdPresenter popupAdPresenter;
    RewardAdPresenter rewardAdPresenter;
    OnActionCallback mOnActionCallback;

    /**
     * Stores the prop type and both ad units as arguments, so they are still there when the
     * fragment is recreated.
     */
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
        // Kept for the network checks and the failure dialog in the click and ad handlers.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Missing arguments fall back to an empty Bundle, so the type and both units read as 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mType = args.getInt("propType");
        // Each presenter gets its own AdListener, whose flag tells which reward to hand out, and
        // its own VideoLoadingDialog.
        popupAdPresenter = new PopupAdPresenter(getActivity(), args.getInt("fullTu"), new AdListener(false));
        popupAdPresenter.setLoadingDialog(new VideoLoadingDialog(getActivity(), 5));
        rewardAdPresenter = new RewardAdPresenter(getActivity(), args.getInt("rewardTu"), new AdListener(true));
        rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getActivity(), 5));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        View view = inflater.inflate(R.layout.puzzle_dialog_props, container, false);
        // Any type other than TYPE_GLASS gets the hint icon and title.
        boolean glass = mType == PropsGotDialog.TYPE_GLASS;
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(glass ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        ((TextView) view.findViewById(R.id.tv_title)).setText(glass ? "透视镜用完了" : "提示用完了");
        ButtonClickListener clickListener = new ButtonClickListener(this);
        view.findViewById(R.id.tv_get_left).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_get_right).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreate builds both presenters, so both are released here.
        popupAdPresenter.onDestroy();
        rewardAdPresenter.onDestroy();
    }

    /** The ad was watched (or ads are off): the dialog closes and the props are handed out. */
    private class AdListener implements IRewardPopListener {
        /**
         * True for the reward-video listener and false for the full-screen one. It picks the
         * callback in granted and decides whether a failure is shown.
         */
        private final boolean video;

        AdListener(boolean video) {
            this.video = video;
        }

        /**
         * Closing the ad counts as earning the prop whether or not onReward fired, because
         * onReward is empty.
         */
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
            // Only a failed reward video shows a RewardFailDialog; a failed full-screen ad leaves
            // this dialog open with no message.
            if (video && mContext != null) {
                new RewardFailDialog(mContext, false, getArguments().getInt("rewardTu")).show();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdDisable() {
            // With ads turned off the prop is handed out the same way as after a watched ad.
            granted();
        }
    }

    public interface OnActionCallback {
        void onClose();

        void onLeftAdClose();

        void onRightAdClose();
    }

    /**
     * Click listener for PropsDialog's two ad buttons and its close button.
     */
    static class ButtonClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and used by every onClick to make the join point.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;
        final PropsDialog dialog;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("PropsDialog.java", ButtonClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.PropsDialog$2", "android.view.View", "v", "",
                            "void"), 181);
        }

        ButtonClickListener(PropsDialog propsDialog) {
            this.dialog = propsDialog;
        }

        // Click tracking: the actual handling runs in onClick_aroundBody0 through the tracer aspect.
        @Override
        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            // The click body does not run here. It runs only when run is called on the AjcClosure1
            // that holds this listener, the view and the join point.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            Object[] os = {this, v, joinPoint};
            tracer.a(new AjcClosure1(os).linkClosureAndJoinPoint(69648));
        }

        /**
         * The three ids are handled separately, and a view with any other id does nothing.
         */
        static final void onClick_aroundBody0(ButtonClickListener listener, View v, JoinPoint joinPoint) {
            int id = v.getId();
            // Type 1 records under one stat path and every other type under path_puzzle. The ad
            // starts only when there is a context and a connection; a lost connection shows a
            // toast and keeps the dialog open.
            if (id == R.id.tv_get_left) {
                StatRec.record(listener.dialog.mType == 1 ? "path_idiomhero_game" : "path_puzzle", "prop_dialog_left_click");
                if (listener.dialog.mContext != null) {
                    if (NetworkUtil.isConnected(listener.dialog.mContext)) {
                        if (listener.dialog.popupAdPresenter != null) {
                            listener.dialog.popupAdPresenter.startPopupAD();
                        }
                    } else {
                        ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
                    }
                }
            } else if (id == R.id.tv_get_right) {
                StatRec.record(listener.dialog.mType == 1 ? "path_idiomhero_game" : "path_puzzle", "prop_dialog_right_click");
                if (listener.dialog.mContext != null) {
                    if (NetworkUtil.isConnected(listener.dialog.mContext)) {
                        if (listener.dialog.rewardAdPresenter != null) {
                            listener.dialog.rewardAdPresenter.startRewardAD(null);
                        }
                    } else {
                        ToastUtil.showToast(BaseUtil.getAppContext(), "当前网络不佳，请稍后再试");
                    }
                }
            } else if (id == R.id.iv_close) {
                StatRec.record(listener.dialog.mType == 1 ? "path_idiomhero_game" : "path_puzzle", "prop_dialog_give_up");
                // Giving up dismisses the fragment before onClose, just as the ad paths dismiss
                // before their callbacks.
                listener.dialog.dismissAllowingStateLoss();
                if (listener.dialog.mOnActionCallback != null) {
                    listener.dialog.mOnActionCallback.onClose();
                }
            }
        }

        /** Holds {listener, view, join point} and runs the click body when the tracking aspect proceeds. */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // The state array is read in the order onClick built it: listener, view, join
                // point.
                ButtonClickListener.onClick_aroundBody0((ButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
