/*
 * The header strip of the city track panel, with an arrow for the panel state, the city name drawn
 * as one rounded tile per character, and a progress text and bar. A click on the strip is logged
 * and passed to the callback, which CityTrackPanel uses to toggle itself. When PixelPaintExpEntry
 * allows it at construction time, a patch exchange entry is shown with a pulsing tip; tapping it
 * opens an exchange dialog, and a successful exchange reloads the patch count from preferences.
 * The pulse repeats indefinitely until cancelAnimation is called.
 */
package com.daltedex.module_pixelpaint.track.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.dialog.UniversalCenterDialog;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.module_pixelpaint.view.lottery.BreatheInterpolator;

/**
 * 模块-首页：旅程区（城市标题）
 */

public class CityTrackToolbar extends ConstraintLayout {

    private ImageView mArrowControllerIv;
    private TextView mProgressText;
    private ProgressBar mProgressBar;

    private LinearLayout mCityNameContainer;
    /**
     * Set by CityTrackPanel; while it is null, toolbar clicks are only logged.
     */
    private Callback<String> mCallback;

    //碎片兑换入口
    private View mPatchbg;
    private ImageView mPatchIcon;
    private HanRoundedTextView mPatchNum;
    private ImageView mPatchTip;
    /**
     * Holds the pulse started in init when the exchange entry is shown; cancelAnimation stops it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public CityTrackToolbar(Context context) {
        this(context, null);
    }

    public CityTrackToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CityTrackToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_citytrack_toolbar, this);

        mArrowControllerIv = findViewById(R.id.arrow_controller_iv);
        mProgressText = findViewById(R.id.place_progress_text);
        mProgressBar = findViewById(R.id.place_progress_bar);
        mCityNameContainer = findViewById(R.id.city_name_container);
        mPatchbg = findViewById(R.id.patch_bg);
        mPatchIcon = findViewById(R.id.patch_icon);
        mPatchNum = findViewById(R.id.patch_num);
        mPatchTip = findViewById(R.id.patch_tip);

        // Checked once in init, so a later change of the flag does not show or hide the entry.
        if (PixelPaintExpEntry.canShowBenefit()) {
            mPatchbg.setVisibility(VISIBLE);
            mPatchTip.setVisibility(VISIBLE);
            mPatchIcon.setVisibility(VISIBLE);
            mPatchNum.setVisibility(VISIBLE);
            runScaleAnimation(mPatchTip);

            mPatchbg.setOnClickListener(v -> {
                StatRecorder.recordEvent("path_benefit", "home_page_super_exchange_click");
                // The dialog opens only when the context itself is a FragmentActivity; otherwise
                // the click is only logged.
                if (getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) getContext();
                    UniversalCenterDialog dialog = new UniversalCenterDialog();
                    dialog.show(activity.getSupportFragmentManager(), "");
                    // After a successful exchange, the count shown is reloaded from preferences.
                    dialog.setListener(new UniversalCenterDialog.UniversalDialogListener() {
                        @Override
                        public void exchangeSuccess() {
                            CityTrackToolbar.this.setCurrentPatchNum();
                        }
                    });
                    StatRecorder.recordEvent("path_benefit", "superchip_exchange_dialog_show_home_page");
                }
            });
        } else {
            mPatchbg.setVisibility(GONE);
            mPatchTip.setVisibility(GONE);
            mPatchIcon.setVisibility(GONE);
            mPatchNum.setVisibility(GONE);
        }

        // Listens on the whole strip; the patch background has its own click listener.
        setOnClickListener(v -> {
            StatRecorder.recordEvent("path_track", "track_toolbar_click");
            if (mCallback != null) {
                mCallback.call("");
            }

        });
    }

    public void setCallback(Callback<String> callback) {
        mCallback = callback;
    }

    public void setState(int state) {
        int resId = (state == CityTrackPanel.STATE_EXPANSION) ? R.drawable.arrow_up : R.drawable.arrow_down;
        mArrowControllerIv.setImageResource(resId);
    }

    /**
     * The percentage is integer-truncated; for example, 2 of 3 gives 66. A total of 0 gives 0 and
     * avoids division by zero.
     */
    public void setProgress(int progress, int total) {
        mProgressText.setText(getResources().getString(R.string.place_progress, progress, total));
        // 城市没有图片时进度记为0
        mProgressBar.setProgress(total == 0 ? 0 : progress * 100 / total);
    }

    /**
     * A null or empty name keeps the tiles already shown. Each UTF-16 char becomes a 24×28dp tile,
     * and all tiles share one params object, which gets a 5dp left margin from the second
     * character on.
     */
    public void setCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        mCityNameContainer.removeAllViews();
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                DimentionUtil.dp2px(24), DimentionUtil.dp2px(28));
        for (int i = 0; i < cityName.length(); i++) {
            String curCharacter = cityName.substring(i, i + 1);
            HanRoundedTextView cityNameTv = new HanRoundedTextView(getContext());
            cityNameTv.setBackgroundResource(R.drawable.city_title_bg);
            cityNameTv.setTextColor(Color.WHITE);
            cityNameTv.setGravity(Gravity.CENTER);
            cityNameTv.setText(curCharacter);
            if (i != 0) {
                textLayoutParams.leftMargin = DimentionUtil.dp2px(5);
            }
            mCityNameContainer.addView(cityNameTv, textLayoutParams);
        }
    }

    /**
     * Reads the stored piece count, defaulting to 0 when the key is absent.
     */
    public void setCurrentPatchNum() {
        int num = PrefUtil.getKeyInt("key_total_tab_piece", 0);
        mPatchNum.setText(Integer.toString(num));
    }


    /**
     * Scales the view through 1, 1.05 and 0.95 in an 800ms cycle with BreatheInterpolator.
     * Repetition is set on both child animators, since AnimatorSet has no repeat count of its own.
     */
    private void runScaleAnimation(View view) {
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.f, 1.05f, 0.95f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.f, 1.05f, 0.95f);

        // 设置动画重复次数
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        mAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BreatheInterpolator());
        mAnimatorSet.start();
    }

    /**
     * Stops the pulse only while it is running; the owner must call this, or the infinite
     * animation keeps going.
     */
    public void cancelAnimation(){
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }
}
