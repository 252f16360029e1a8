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

/**
 * Shows coins or a cash red packet plus a coupon count; the listener is called on the get button
 * and when there is nothing to show.
 */
public class GetDoubleCupsDialog extends Dialog{

    DialogInterface.OnDismissListener dismissListener;
    /**
     * Same as the other constructor with couponNum 0.
     */
    public GetDoubleCupsDialog(@NonNull Context context, int coins, boolean isRedPacket, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        this.dismissListener = listener;
        init(context, coins, isRedPacket,0);
    }

    public GetDoubleCupsDialog(@NonNull Context context, int coins, boolean isRedPacket,int couponNum, DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialog_scale);
        this.dismissListener = listener;
        init(context, coins, isRedPacket,couponNum);
    }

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
        // The dialog_path_puzzle receive_show event is recorded each time the dialog is created.
        window.setDimAmount(0.67f);

        StatRecorder.recordEvent("path_puzzle", "receive_show");
    }

    /**
     * init runs from the constructor, so dismissListener has to be set before it is called.
     */
    private void init(Context context, int coins, boolean isRedPacket,int couponNum) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.puzzle_dialog_get_double_cups, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        contentView.findViewById(R.id.iv_get).setOnClickListener(new GetDoubleCupsDialog$1(this));

        TextView tvCoin = contentView.findViewById(R.id.tv_coin);
        ImageView ivCoin = contentView.findViewById(R.id.iv_coin);
        View ivCoinBg = contentView.findViewById(R.id.iv_coin_bg);
        if(coins <= 0){
            tvCoin.setVisibility(View.GONE);
            ivCoin.setVisibility(View.GONE);
            ivCoinBg.setVisibility(View.GONE);
        }else if(isRedPacket){
            ivCoin.setImageResource(R.drawable.ic_reward_red_packet_large);
            // For red packets coins is formatted as cash by RewardManager, e.g. shown as "+N元";
            // otherwise it is a plain count.
            tvCoin.setText(String.format("+%s元", RewardManager.formatCashShow(coins)));
        }else{
            ivCoin.setImageResource(R.drawable.ic_reward_coin_large);
            tvCoin.setText(String.format("+%s", coins));
        }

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
}
