/*
 * Shows one game task row in the coupon center and turns a tap into either a "coming soon" toast
 * or a start-game request. `bind` fills in the texts and icon and computes a disabled state from
 * the page-wide and task-level coupon caps, which sets the button's label and background. The
 * click listener checks four conditions in order: a missing context or a fast repeat tap, the
 * disabled state, and a missing game cell. It then logs the tap through `playClickRecord` and
 * branches on the game cell's status. Starting the game is left to the OnTaskActionListener
 * supplied from outside.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.listener.OnTaskActionListener;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.matrix_crazygame.R;

public class TaskGamePlayView extends ConstraintLayout {

    /**
     * If no listener is set, taps are still logged but no game is started.
     */
    private OnTaskActionListener mOnTaskActionListener;
    public void setOnTaskActionListener(OnTaskActionListener mOnTaskActionListener) {
        this.mOnTaskActionListener = mOnTaskActionListener;
    }

    public TaskGamePlayView(Context context) {
        this(context, null);
    }

    public TaskGamePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskGamePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_task_play_game_item, this);
    }

    public void bind(final int position, final CouponCenterDataBean data, CouponCenterTaskInfoBean taskInfoBean) {
        if (data == null || data.taskList == null || taskInfoBean == null) {
            return;
        }

        // Only the row at the last position hides its divider; this code never makes a divider
        // visible again.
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
        // getIcon switches on a String, so a null taskName throws NullPointerException here. An
        // unknown name yields 0, which leaves the icon empty.
        int icon = getIcon(taskInfoBean.taskName);
        ivIcon.setImageResource(icon);

        // Either cap disables the row. For example, with the page cap reached and the task cap not
        // reached, the button shows the "try tomorrow" text and the grey background.
        boolean isDisabled = data.isCouponMax || taskInfoBean.isCouponMax;

        if (isDisabled) {
            tvAction.setText("明日再试");
            tvAction.setBackgroundResource(R.drawable.task_item_btn_bg_disable);
        } else {
            tvAction.setText("领取");
            tvAction.setBackgroundResource(R.drawable.task_item_btn_bg);
        }

        tvAction.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getContext() == null || ClickUtils.isFastClick()) {
                    return;
                }
                // Disabled rows keep their listener but stop here, so they neither log nor start a
                // game.
                if (isDisabled) {
                    return;
                }
                if (taskInfoBean.detail == null || taskInfoBean.detail.gameBodyCell == null) {
                    return;
                }
                GameBodyCell gameBodyCell = taskInfoBean.detail.gameBodyCell;

                // The tap is logged before the status check, so taps that end in the "coming"
                // toast are recorded too.
                playClickRecord(gameBodyCell);

                switch (gameBodyCell.status) {
                    // Statuses 2 and 3 only show the toast; every other status is forwarded as a
                    // game start.
                    case 2:
                    case 3:
                        ToastUtil.showMessage(getContext(), R.string.home_game_click_coming_toast);
                        break;
                    default:
                        if (mOnTaskActionListener != null) {
                            mOnTaskActionListener.onStartGame(gameBodyCell);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Icons are picked by the task's taskName, whereas logging in playClickRecord uses the game
     * cell's code.
     */
    private int getIcon(String taskName) {
        switch (taskName) {
            case "puzzle":
                return R.drawable.ic_task_puzzle_icon;
            case "idiom_master":
                return R.drawable.ic_task_idiom_icon;
            case "lianliankan":
                return R.drawable.ic_task_lianliankan_icon;
            case "koala":
                return R.drawable.ic_task_koala_icon;
            case "doudizhu":
                return R.drawable.ic_task_doudizhu_icon;
            case "archer":
                return R.drawable.ic_task_archer_icon;
        }
        return 0;
    }

    private void playClickRecord(GameBodyCell gameBodyCell){
        String sourcePath = null;
        // Each known code maps to its own source label. An unmatched code leaves sourcePath null,
        // and the event is still recorded with a null source.
        if (TextUtils.equals("idiom_master", gameBodyCell.code)) {
            sourcePath = "idiomhero";
        } else if (TextUtils.equals("puzzle", gameBodyCell.code)) {
            sourcePath = "puzzle";
        } else if (TextUtils.equals("koala", gameBodyCell.code)) {
            sourcePath = "koala";
        } else if (TextUtils.equals("doudizhu", gameBodyCell.code)) {
            sourcePath = "happy_landlord";
        } else if (TextUtils.equals("archer", gameBodyCell.code)) {
            sourcePath = "shooter";
        } else if (TextUtils.equals("lianliankan", gameBodyCell.code)) {
            sourcePath = "matchit";
        }
        StatRec.record("path_coupon_center", "play_game_click", new Pair<>("source", sourcePath));
    }
}
