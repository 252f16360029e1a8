/*
 * Shows a centered reward dialog listing coins or cash plus an optional coupon count, and reports
 * the confirm tap through an OnDismissListener. Both constructors build the content at once in
 * init; the four-argument one passes a coupon count of 0. The confirm button's GetClickListener
 * goes through the tracking aspect to onClickBody, which calls the listener and then dismisses.
 * When coins and coupon count are both non-positive, init calls the listener and dismisses right
 * away.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.RewardManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class GetDoubleCupsDialog extends Dialog{

    /**
     * Called directly with null in place of a dialog, both on confirm and when there is nothing to
     * show; it is not registered through setOnDismissListener.
     */
    DialogInterface.OnDismissListener dismissListener;
    public GetDoubleCupsDialog(@NonNull Context context, int coins, boolean isRedPacket, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        this.dismissListener = listener;
        // Coupon count 0 means only the coin row can appear.
        init(context, coins, isRedPacket,0);
    }

    public GetDoubleCupsDialog(@NonNull Context context, int coins, boolean isRedPacket,int couponNum, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        this.dismissListener = listener;
        init(context, coins, isRedPacket,couponNum);
    }

    /**
     * Runs when the dialog is first shown, after init has set the content. It makes the window
     * full width and wrap-content high, dims behind it at 0.67, and records receive_show. With no
     * window it returns before recording the event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if(window == null){
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setDimAmount(0.67f);

        StatRecorder.recordEvent("path_puzzle", "receive_show");
    }

    /**
     * dismissListener must already be set, since the nothing-to-show branch below calls it.
     */
    private void init(Context context, int coins, boolean isRedPacket,int couponNum) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.puzzle_dialog_get_double_cups, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        contentView.findViewById(R.id.iv_get).setOnClickListener(new GetClickListener(this));

        TextView tvCoin = contentView.findViewById(R.id.tv_coin);
        ImageView ivCoin = contentView.findViewById(R.id.iv_coin);
        View ivCoinBg = contentView.findViewById(R.id.iv_coin_bg);
        // With coins at or below 0 the coin row is hidden. Otherwise isRedPacket picks the image
        // and format: coins 50 as a coin reward reads "+50", while a red packet formats the amount
        // with RewardManager.formatCashShow and appends 元.
        if(coins <= 0){
            tvCoin.setVisibility(View.GONE);
            ivCoin.setVisibility(View.GONE);
            ivCoinBg.setVisibility(View.GONE);
        }else if(isRedPacket){
            ivCoin.setImageResource(R.drawable.ic_reward_red_packet_large);
            tvCoin.setText(String.format("+%s元", RewardManager.formatCashShow(coins)));
        }else{
            ivCoin.setImageResource(R.drawable.ic_reward_coin_large);
            tvCoin.setText(String.format("+%s", coins));
        }

        // The coupon row is made visible only for a positive count. With couponNum 0 and coins 0
        // nothing would show, so the listener fires and dismiss is called during construction.
        if(couponNum > 0){
            TextView tvCoupon = contentView.findViewById(R.id.tv_coupon);
            ImageView ivCoupon = contentView.findViewById(R.id.iv_coupon);
            View ivCouponBg = contentView.findViewById(R.id.iv_coupon_bg);
            tvCoupon.setVisibility(View.VISIBLE);
            ivCoupon.setVisibility(View.VISIBLE);
            ivCouponBg.setVisibility(View.VISIBLE);
            tvCoupon.setText(String.format("提现券+%s",couponNum));
        }else if(coins <= 0) {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
            dismiss();
        }
    }

    /**
     * Keeps the dialog it was built with and reads its dismissListener when clicked, so a listener
     * set later is still used.
     */
    static class GetClickListener implements View.OnClickListener {
        final GetDoubleCupsDialog dialog;

        GetClickListener(GetDoubleCupsDialog getDoubleCupsDialog) {
            this.dialog = getDoubleCupsDialog;
        }

        /**
         * The listener runs before dismiss, so the caller's follow-up starts while this dialog is
         * still showing.
         */
        static final void onClickBody(GetClickListener listener, View v, JoinPoint joinPoint) {
            if (listener.dialog.dismissListener != null) {
                listener.dialog.dismissListener.onDismiss(null);
            }
            listener.dialog.dismiss();
        }

        public void onClick(View v) {
            com.bytedance.applog.b.a.a(v);
            com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        }
        /**
         * Declared before the static block so the block's assignment is not overwritten by this
         * null initializer.
         */
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("GetDoubleCupsDialog.java", GetClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog$1", "android.view.View", "v", "",
                            "void"), 64);
        }

        /** Holds {listener, view, join point} and runs the click body when the tracking aspect proceeds. */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                GetClickListener.onClickBody((GetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
