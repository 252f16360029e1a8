/*
 * Shows one coupon-center task row with a fixed icon and passes taps to an outside
 * OnActionListener. It reuses the game-item layout and the same text binding as the game task
 * rows, but it has no coupon-cap disabled state and logs nothing itself.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.matrix_crazygame.R;

public class TaskKuaiShouView extends ConstraintLayout {

    /**
     * Without a listener, taps pass the guards and then do nothing.
     */
    private OnActionListener onActionListener;
    public void setOnTaskActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public TaskKuaiShouView(Context context) {
        this(context, null);
    }

    public TaskKuaiShouView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskKuaiShouView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_task_play_game_item, this);
    }

    public void bind(final int position, final CouponCenterDataBean data, CouponCenterTaskInfoBean taskInfoBean) {
        if (data == null || data.taskList == null || taskInfoBean == null) {
            return;
        }

        // The divider is hidden only for the last row and is never made visible again.
        if (position == data.taskList.size() - 1) {
            View divider = findViewById(R.id.divider);
            divider.setVisibility(INVISIBLE);
        }

        TextView tvTitle = findViewById(com.daltedex.permission.R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_title_sub);
        TextView tvTag = findViewById(com.daltedex.permission.R.id.tv_tag);
        TextView tvAction = findViewById(R.id.tv_action);
        ImageView ivIcon = findViewById(R.id.iv_icon);

        tvTitle.setText(taskInfoBean.title);
        tvSubTitle.setText(taskInfoBean.subTitle);
        tvTag.setText(String.format("%d+", taskInfoBean.couponNum));
        // The icon is the same for every task this row shows, whatever the task's name.
        ivIcon.setImageResource(R.drawable.ic_task_kuaishou_icon);

        // The button stays active even when a coupon cap is reached, because this row has no
        // disabled state.
        tvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null || ClickUtils.isFastClick()) {
                    return;
                }
                // A task without detail is ignored, but the listener receives the whole bean
                // rather than its detail.
                if (taskInfoBean.detail == null) {
                    return;
                }
                if (onActionListener != null) {
                    onActionListener.onClick(taskInfoBean);
                }
            }
        });
    }

    /**
     * Implemented by the screen that hosts the row; it receives the tapped task once the
     * fast-click and missing-detail checks pass.
     */
    public interface OnActionListener {
        void onClick(CouponCenterTaskInfoBean taskInfoBean);
    }
}
