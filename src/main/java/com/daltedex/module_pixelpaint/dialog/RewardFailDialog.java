package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward video could not be had. Close just closes; where the caller allows it, a second
 * button sends the player back for a coupon instead (onBack).
 */
public class RewardFailDialog extends Dialog {

    /**
     * Package-visible. The constructor fills it once with "tu".
     */
    final Map<String, Object> statMap = new HashMap<>();
    /**
     * Null until setOnClickListener is called.
     */
    OnClickListener listener;

    public RewardFailDialog(Context context, boolean showCouponButton, int tu) {
        super(context, R.style.dialog_scale);
        statMap.put("tu", tu);
        setContentView(R.layout.puzzle_dialog_reward_fail);
        findViewById(R.id.iv_close).setOnClickListener(new RewardFailCloseListener(this));
        View coupon = findViewById(R.id.tv_get_coupon);
        // When hidden, the coupon button is only GONE, and its listener is still set below.
        coupon.setVisibility(showCouponButton ? View.VISIBLE : View.GONE);
        coupon.setOnClickListener(new RewardFailCouponListener(this));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClose();

        void onBack();
    }
}
