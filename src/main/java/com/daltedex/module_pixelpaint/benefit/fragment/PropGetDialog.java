/*
 * Shows a dialog that pictures an earned prop and cannot be cancelled. When its get button is
 * tapped, it dismisses itself and calls onClose on the registered OnPropertyClickListener.
 * newInstance stores the prop type in the arguments, and onCreateView reads it back to pick the
 * image. The tap is wrapped in an AspectJ join point and an around closure that go to a tracer.
 * The dismissal and callback live in onClick_aroundBody0, which is reached through
 * AjcClosure1.run.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_pixelpaint.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/** The prop (8 perspective glass, 9 hint) has been earned; its button (GetClickListener) takes it. */
public class PropGetDialog extends BaseDialogFragment {

    /**
     * Set after construction and not kept in the arguments, so a fragment the system recreates has
     * it null, and a tap then only dismisses.
     */
    OnPropertyClickListener listener;

    /**
     * The type goes in the arguments Bundle so it survives the fragment being recreated, which a
     * constructor field would not.
     */
    public static PropGetDialog newInstance(int type) {
        PropGetDialog dialog = new PropGetDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnPropertyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideTitle();
        // Back presses and outside taps don't dismiss the dialog; the get button's handler is what
        // closes it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.benefit_dialog_prop_get, container, false);
        // Missing arguments give 0. Like every value other than 8, that shows the hint picture.
        int type = getArguments() == null ? 0 : getArguments().getInt("type");
        ((ImageView) view.findViewById(R.id.iv_prop)).setImageResource(type == 8 ? R.drawable.ic_show_puzzle_bg : R.drawable.ic_prop_hints);
        // Each listener keeps a reference to this dialog so the tap handler can dismiss it and
        // reach its listener field.
        view.findViewById(R.id.tv_get).setOnClickListener(new GetClickListener(this));
        return view;
    }

    public interface OnPropertyClickListener {
        void onClose();

        void onAdClose();
    }

    static class GetClickListener implements View.OnClickListener {
        /**
         * Built once, in the static initializer, before any click; it describes the execution of
         * onClick for Factory.makeJP.
         */
        private static JoinPoint.StaticPart onClickJoinPoint = null;

        static {
            GetClickListener.initJoinPoints();
        }
        final PropGetDialog owner;

        GetClickListener(final PropGetDialog owner) {
            super();
            this.owner = owner;
        }

        private static void initJoinPoints() {
            final Factory factory;
            onClickJoinPoint = (factory = new Factory("PropGetDialog.java", GetClickListener.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.fragment.PropGetDialog$1", "android.view.View", "v", "", "void"), 57);
        }

        /**
         * Dismisses first, allowing state loss so a tap after onSaveInstanceState doesn't throw.
         * Only then does it notify onClose, and only if a listener is set.
         */
        static final void onClick_aroundBody0(final GetClickListener listener, final View view, final JoinPoint joinPoint) {
            listener.owner.dismissAllowingStateLoss();
            if (listener.owner.listener != null) {
                listener.owner.listener.onClose();
            }
        }

        @Override
        public void onClick(final View view) {
            com.bytedance.applog.b.a.a(view);
            final JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            final com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
            // The order of this array (listener, view, join point) must match the indexes and
            // casts in AjcClosure1.run.
            Object[] original = {this, view, joinPoint};
            // The closure, not this method, holds the click body; it only runs when its run method
            // is invoked.
            tracer.a(new AjcClosure1(original).linkClosureAndJoinPoint(69648));
        }

        /** Calls GetClickListener.onClick_aroundBody0 with the saved state: listener, view, join point. */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(final Object[] state) {
                super(state);
            }

            @Override
            public Object run(final Object[] array) {
                // Ignores its array argument and uses the state saved at construction.
                GetClickListener.onClick_aroundBody0((GetClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }
    }
}
