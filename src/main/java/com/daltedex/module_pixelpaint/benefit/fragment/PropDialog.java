/*
 * Builds a prop offer dialog from its type argument and wires its three buttons. The close and
 * give-up buttons both dismiss the dialog and call the listener's onClose. The watch button
 * records a stat and starts the reward ad held by AdDialogFragment, and the onVideoClosed override
 * dismisses the dialog and calls onAdClose. Each button's listener builds a static AspectJ join
 * point when its class loads. Its onClick passes the view to com.bytedance.applog.b.a.a, then
 * wraps the real click body in an AjcClosure1 that goes to a tracer.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Offers a prop (8 perspective glass, 9 hint) for a reward video; the closed video hands it out
 * through onAdClose. Its buttons are CloseClickListener (close), GiveUpClickListener (give up) and
 * WatchVideoClickListener (watch).
 */
public class PropDialog extends AdDialogFragment {

    /**
     * This field is package-private so the click listeners can read it for the stat. A value of 8
     * picks the perspective glass image, and any other value picks the hint image.
     */
    int type;
    private OnPropertyClickListener mListener;

    public static PropDialog newInstance(int type) {
        PropDialog dialog = new PropDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnPropertyClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments the type defaults to 0, which shows the hint image.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss the dialog, so the user must answer through
        // one of its buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.benefit_dialog_prop, container, false);
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(type == 8 ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        view.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        view.findViewById(R.id.tv_give_up).setOnClickListener(new GiveUpClickListener(this));
        view.findViewById(R.id.tv_watch_video).setOnClickListener(new WatchVideoClickListener(this));
        return view;
    }

    void onClose() {
        // dismissAllowingStateLoss still dismisses after the host's state is saved, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss();
        // The listener is optional; with none set, the dialog just closes.
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * Mirrors onClose, but reports onAdClose so the owner can hand out the prop.
     */
    @Override
    protected void onVideoClosed() {
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    @Override
    protected int getTu() {
        // Supplies the prop reward slot constant as this dialog's tu.
        return Constants.AD_PROP_REWARD_TU;
    }

    /**
     * Callbacks to the dialog's owner: onClose after the close or give-up button, and onAdClose
     * after the reward video closes.
     */
    public interface OnPropertyClickListener {
        void onClose();

        void onAdClose();
    }

    /**
     * Keeps its dialog in owner so the static click body can reach it. The join point is shared by
     * every instance of this class.
     */
    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;

        static {
            // Builds the shared join point when the class loads, so it exists before any click.
            CloseClickListener.initJoinPoints();
        }
        final PropDialog owner;

        CloseClickListener(final PropDialog owner) {
            super();
            this.owner = owner;
        }

        private static void initJoinPoints() {
            final Factory factory;
            // The signature describes a public onClick on PropDialog$1 that takes a View named v
            // and returns void; the trailing number goes to makeSJP as given.
            onClickJoinPoint = (factory = new Factory("PropDialog.java", CloseClickListener.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropDialog$1", "android.view.View", "v", "", "void"), 56);
        }

        /**
         * This is the click's real work: it closes the dialog through its owner.
         */
        static final void onClick_aroundBody0(final CloseClickListener listener, final View view, final JoinPoint joinPoint) {
            listener.owner.onClose();
        }

        @Override
        public void onClick(final View view) {
            // The view goes to com.bytedance.applog.b.a.a before the join point is made.
            com.bytedance.applog.b.a.a(view);
            // The join point names this listener as both this and target, with the view as its
            // argument.
            final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            // The array order (listener, view, join point) must match the casts in
            // AjcClosure1.run, so the two have to change together.
            Object[] original = {this, view, joinPoint};
            // The closure, linked with flag 69648, is passed to the tracer's a. The click body
            // runs only when that call invokes the closure's run.
            tracer.a(new AjcClosure1(original).linkClosureAndJoinPoint(69648));
        }

        /** Calls CloseClickListener.onClick_aroundBody0 with the saved state: listener, view, join point. */
        public static class AjcClosure1 extends AroundClosure {
            /**
             * Stores the array as the closure state that run reads.
             */
            public AjcClosure1(final Object[] state) {
                super(state);
            }

            @Override
            public Object run(final Object[] array) {
                // Ignores its argument and casts the stored state back in the order onClick built
                // it.
                CloseClickListener.onClick_aroundBody0((CloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }

    /**
     * Second PropDialog close listener; same shape as PropDialog.CloseClickListener, with its own static join point so
     * each button is traced separately.
     */
    static class GiveUpClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;

        static {
            GiveUpClickListener.initJoinPoints();
        }
        final PropDialog owner;

        GiveUpClickListener(final PropDialog owner) {
            super();
            this.owner = owner;
        }

        private static void initJoinPoints() {
            final Factory factory;
            // Built like the close listener's join point, but naming PropDialog$2 with 63.
            onClickJoinPoint = (factory = new Factory("PropDialog.java", GiveUpClickListener.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropDialog$2", "android.view.View", "v", "", "void"), 63);
        }

        static final void onClick_aroundBody0(final GiveUpClickListener listener, final View view, final JoinPoint joinPoint) {
            // Giving up ends the same way as closing: the dialog is dismissed and the owner's
            // onClose is called.
            listener.owner.onClose();
        }

        @Override
        public void onClick(final View view) {
            com.bytedance.applog.b.a.a(view);
            final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            Object[] original = {this, view, joinPoint};
            // The same hand-off as the close button: the state array is wrapped in this class's
            // own closure and passed to the tracer.
            tracer.a(new AjcClosure1(original).linkClosureAndJoinPoint(69648));
        }

        /** Calls GiveUpClickListener.onClick_aroundBody0 with the saved state: listener, view, join point. */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(final Object[] state) {
                super(state);
            }

            @Override
            public Object run(final Object[] array) {
                // Casts back in the order onClick stored the state: listener, view, join point.
                GiveUpClickListener.onClick_aroundBody0((GiveUpClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }

    /**
     * The watch button: it records the tap and starts the reward video, using the same traced
     * click path as the other two buttons.
     */
    static class WatchVideoClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;

        static {
            WatchVideoClickListener.initJoinPoints();
        }

        final PropDialog owner;

        WatchVideoClickListener(final PropDialog owner) {
            super();
            this.owner = owner;
        }

        private static void initJoinPoints() {
            final Factory factory;
            // This join point names PropDialog$3 with 70, keeping watch clicks apart from the
            // other two buttons.
            onClickJoinPoint = (factory = new Factory("PropDialog.java", WatchVideoClickListener.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropDialog$3", "android.view.View", "v", "", "void"), 70);
        }

        static final void onClick_aroundBody0(final WatchVideoClickListener listener, final View view, final JoinPoint joinPoint) {
            // The stat goes under path_puzzle, with the prop type, so taps on glass and hint
            // offers are counted apart.
            final Map<String, Object> stat_info = new HashMap<String, Object>();
            stat_info.put("event", "prop_dialog_watch_video");
            stat_info.put("type", listener.owner.type);
            StatRecorder.record("path_puzzle", stat_info);
            // rewardAdPresenter comes from AdDialogFragment and may be null, and getContext is
            // null once the dialog is detached. In either case the tap only records the stat.
            if (listener.owner.rewardAdPresenter != null && listener.owner.getContext() != null) {
                // A VideoLoadingDialog built with 3 is set on the presenter before the ad starts.
                listener.owner.rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(listener.owner.getContext(), 3));
                // The dialog is not dismissed here; it stays open until onVideoClosed dismisses
                // it.
                listener.owner.rewardAdPresenter.startRewardAD(null);
            }
        }

        @Override
        public void onClick(final View view) {
            com.bytedance.applog.b.a.a(view);
            final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            Object[] original = {this, view, joinPoint};
            // The same wrapped hand-off to the tracer as the other buttons, with this class's own
            // closure.
            tracer.a(new AjcClosure1(original).linkClosureAndJoinPoint(69648));
        }

        /** Calls WatchVideoClickListener.onClick_aroundBody0 with the saved state: listener, view, join point. */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(final Object[] state) {
                super(state);
            }

            @Override
            public Object run(final Object[] array) {
                // Casts the stored state back as listener, view and join point, matching onClick's
                // array.
                WatchVideoClickListener.onClick_aroundBody0((WatchVideoClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }
}
