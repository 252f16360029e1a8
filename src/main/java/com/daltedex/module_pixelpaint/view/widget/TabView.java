/*
 * Builds a bottom tab strip with three entries (achievement, a Lottie benefit icon with an
 * optional bubble, and upload), each carrying a warning badge. A click stores that entry's clicked
 * flag in preferences, records a stat event and acts on it: a toast, a listener callback or
 * starting an activity. refreshTagStatus then recomputes badge visibility from those flags and the
 * benefit switch and starts or stops each badge's shake loop. Each loop is an 800 ms rotation
 * animator whose end reposts the loop after 1300 ms, and it stops once the badge is hidden or the
 * activity is gone. Detaching cancels the animators and the benefit Lottie.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DebugActivity;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.puzzle.userdefined.UserDefinedActivity;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.CooltekUtils;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;

public class TabView extends FrameLayout implements View.OnClickListener {
    /**
     * Degrees; used both as the swing amplitude and as the clamp bound in verifyRotation.
     */
    public static final int MAX_SHAKE_ROTATION = 30;
    private ImageView mIvAchievement;
    private LottieAnimationView mLavBenefit;
    private ImageView mIvBenefitBubble;
    private ImageView mIvUpload;
    private TabViewListener mTabViewListener;
    private ImageView mIvUploadWarn;
    private ImageView mIvBenefitWarn;
    private ImageView mIvAchievementWarn;
    private ObjectAnimator mIvUploadWarnAnimator;
    private ObjectAnimator mIvBenefitWarnAnimator;
    private ObjectAnimator mIvAchievementWarnAnimator;

    /**
     * The other constructors chain here, so initView runs once per instance.
     */
    public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflates the layout as children of this view; the findViewById lookups below depend on
        // the ids in that layout.
        inflate(getContext(), R.layout.layout_tab_view, this);

        mIvAchievement = findViewById(R.id.iv_achievement);
        mLavBenefit = findViewById(R.id.iv_benefit);
        mIvUpload = findViewById(R.id.iv_upload);
        mIvBenefitBubble = findViewById(R.id.iv_benefit_bubble);

        LottieAnimUtils.startLottieAnim(mLavBenefit, "tab_benefit_json", true);
        mIvAchievement.setOnClickListener(this);
        mLavBenefit.setOnClickListener(this);
        mIvUpload.setOnClickListener(this);
        mIvBenefitBubble.setOnClickListener(this);
        // The long-press debug entry is only wired when the switch is on at construction time.
        if (CooltekUtils.isShowDebugActivity()) {
            mLavBenefit.setOnLongClickListener(v -> {
                Context context = getContext();
                if (null != context) {
                    Intent intent = new Intent(context, DebugActivity.class);
                    context.startActivity(intent);
                }
                return true;
            });
        }
        initWarnView();
    }

    private void initWarnView() {
        mIvAchievementWarn = findViewById(R.id.iv_achievement_warn);
        mIvBenefitWarn = findViewById(R.id.iv_benefit_warn);
        mIvUploadWarn = findViewById(R.id.iv_upload_warn);
        // Badge state is computed once here and afterwards only after clicks.
        refreshTagStatus();
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click is dropped before any preference write, so no refresh happens
        // either.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if (v == mIvAchievement) {
            PrefUtil.setKey(PrefKeys.HOME_TAB_ACHIEVEMENT_CLICKED, true);
            ToastUtil.showToast(BaseUtil.getAppContext(), "敬请期待～");
            StatRecorder.recordEvent("path_benefit", "home_achievement_click");
        } else if (v == mLavBenefit || v == mIvBenefitBubble) {
            IntroManager.getInst().onHomeBenefitEntryClick();

            PrefUtil.setKey(PrefKeys.HOME_TAB_BENEFIT_CLICKED, true);
            // Only writes the preference; the bubble's visibility is changed through
            // hideShowBenefitBubble.
            PrefUtil.setKey(PrefKeys.HOME_TAB_SHOULD_SHOW_BENEFIT_BUBBLE, false);

            if (null != mTabViewListener) {
                mTabViewListener.onTabBenefitClick();
            }
            if (v == mLavBenefit) {
                StatRecorder.recordEvent("path_benefit", "home_benefit_click");
            }
        } else if (v == mIvUpload) {
            PrefUtil.setKey(PrefKeys.HOME_TAB_UPLOAD_CLICKED, true);
            StatRecorder.recordEvent("path_benefit", "home_tab_upload_click");

            if (getContext() != null && Util.activityIsAlive(getContext())) {
                UserDefinedActivity.startActivity(getContext());
            }
        }
        // Runs after every click that passes the fast-click check, so the clicked entry's badge
        // disappears at once.
        refreshTagStatus();
    }

    private void refreshTagStatus() {

        // When benefit is off, the Lottie also stops. The benefit badge is decided again below and
        // ends up visible only when benefit can be shown and it has not been clicked.
        if (PixelPaintExpEntry.canShowBenefit()) {
            mIvBenefitWarn.setVisibility(VISIBLE);
            mLavBenefit.setVisibility(VISIBLE);
        } else {
            mIvBenefitWarn.setVisibility(INVISIBLE);
            mLavBenefit.setVisibility(INVISIBLE);
            cancelBenefitLottieAnim();
        }

        if (PrefUtil.getKeyBoolean(PrefKeys.HOME_TAB_ACHIEVEMENT_CLICKED, false)) {
            mIvAchievementWarn.setVisibility(View.INVISIBLE);
        } else {
            mIvAchievementWarn.setVisibility(View.VISIBLE);
        }
        if (PrefUtil.getKeyBoolean(PrefKeys.HOME_TAB_BENEFIT_CLICKED, false)) {
            mIvBenefitWarn.setVisibility(View.INVISIBLE);
        } else {
            // 配置
            if (PixelPaintExpEntry.canShowBenefit()) {
                mIvBenefitWarn.setVisibility(View.VISIBLE);
            } else {
                mIvBenefitWarn.setVisibility(View.INVISIBLE);
            }
        }
        if (PrefUtil.getKeyBoolean(PrefKeys.HOME_TAB_UPLOAD_CLICKED, false)) {
            mIvUploadWarn.setVisibility(View.INVISIBLE);
        } else {
            mIvUploadWarn.setVisibility(View.VISIBLE);
        }
        // These must run after the visibility changes above, because each one starts or cancels
        // its loop based on the badge's current visibility.
        execAchievementWarnShake();
        execBenefitWarnShake();
        execUploadWarnShake();
    }

    /**
     * Stored as fields so the same runnable instance is reposted on each cycle.
     */
    private Runnable mAchievementWarnRunnable = () -> execAchievementWarnShake();
    private Runnable mBenefitWarnRunnable = () -> execBenefitWarnShake();
    private Runnable mUploadWarnRunnable = () -> execUploadWarnShake();

    /**
     * One shake cycle is 800 ms of rotation plus a 1300 ms pause, so a visible badge shakes about
     * every 2100 ms. The method returns without doing anything if the activity is no longer alive.
     */
    private void execAchievementWarnShake() {
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        if (mIvAchievementWarn.getVisibility() != View.VISIBLE) {
            releaseAchievementWarnAnimator();
            return;
        }

        // Built once and reused. Its keyframes capture the badge's rotation at creation time, and
        // the end listener is added only once.
        if (null == mIvAchievementWarnAnimator) {
            mIvAchievementWarnAnimator = shakeKeyframe(mIvAchievementWarn, MAX_SHAKE_ROTATION, 800);
            mIvAchievementWarnAnimator.addListener(new AnimationUtil.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    postDelayed(mAchievementWarnRunnable, 1300L);
                }
            });
        }
        mIvAchievementWarnAnimator.start();
    }

    private void execBenefitWarnShake() {
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        // Same loop as the achievement badge, applied to the benefit badge.
        if (mIvBenefitWarn.getVisibility() != View.VISIBLE) {
            releaseBenefitWarnAnimator();
            return;
        }

        if (null == mIvBenefitWarnAnimator) {
            mIvBenefitWarnAnimator = shakeKeyframe(mIvBenefitWarn, MAX_SHAKE_ROTATION, 800);
            mIvBenefitWarnAnimator.addListener(new AnimationUtil.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    postDelayed(mBenefitWarnRunnable, 1300L);
                }
            });
        }
        mIvBenefitWarnAnimator.start();
    }

    private void execUploadWarnShake() {
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        // Same loop as the achievement badge, applied to the upload badge.
        if (mIvUploadWarn.getVisibility() != View.VISIBLE) {
            releaseUploadWarnAnimator();
            return;
        }

        if (null == mIvUploadWarnAnimator) {
            mIvUploadWarnAnimator = shakeKeyframe(mIvUploadWarn, MAX_SHAKE_ROTATION, 800);
            mIvUploadWarnAnimator.addListener(new AnimationUtil.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    postDelayed(mUploadWarnRunnable, 1300L);
                }
            });
        }
        mIvUploadWarnAnimator.start();
    }

    private ObjectAnimator shakeKeyframe(View target, int maxRotation, int duration) {
        // Rotation is truncated to int. Example: at rotation 0 with max 30, the keyframes are 0,
        // -30, 30, -30, 30, 0 at 160 ms steps over 800 ms. At rotation 10, the +40 peaks clamp to
        // 30, giving 10, -20, 30, -20, 30, 10.
        final int currentRotation = (int) target.getRotation();
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, currentRotation),
                Keyframe.ofFloat(0.2f, verifyRotation(currentRotation - maxRotation)),
                Keyframe.ofFloat(0.4f, verifyRotation(currentRotation + maxRotation)),
                Keyframe.ofFloat(0.6f, verifyRotation(currentRotation - maxRotation)),
                Keyframe.ofFloat(0.8f, verifyRotation(currentRotation + maxRotation)),
                Keyframe.ofFloat(1f, currentRotation));
        return ObjectAnimator.ofPropertyValuesHolder(target, propertyValuesHolder).setDuration(duration);
    }

    /**
     * Clamps to [-30, 30]: 40 becomes 30, -45 becomes -30, and 12 stays 12.
     */
    private int verifyRotation(final int rotation) {
        return rotation > MAX_SHAKE_ROTATION ? MAX_SHAKE_ROTATION :
                (rotation < -MAX_SHAKE_ROTATION ? -MAX_SHAKE_ROTATION : rotation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels all three badge animators and the benefit Lottie once the view leaves the
        // window.
        super.onDetachedFromWindow();
        releaseAchievementWarnAnimator();
        releaseBenefitWarnAnimator();
        releaseUploadWarnAnimator();
        cancelBenefitLottieAnim();
    }
    private void cancelBenefitLottieAnim() {
        if (null != mLavBenefit) {
            // Cancels only when the Lottie is running, so an idle animation is left as it is.
            if(mLavBenefit.isAnimating()){
                mLavBenefit.cancelAnimation();
            }
        }
    }

    private void releaseUploadWarnAnimator() {
        if (null != mIvUploadWarnAnimator) {
            mIvUploadWarnAnimator.cancel();
        }
    }

    private void releaseBenefitWarnAnimator() {
        if (null != mIvBenefitWarnAnimator) {
            mIvBenefitWarnAnimator.cancel();
        }
    }

    private void releaseAchievementWarnAnimator() {
        if (null != mIvAchievementWarnAnimator) {
            mIvAchievementWarnAnimator.cancel();
        }
    }


    /**
     * 控件的显示与隐藏
     */
    public void hideShow(int visibility) {
        // The animation runs only when the activity is alive and the visibility actually changes.
        // It starts before setVisibility, and a ViewGroup keeps drawing a child whose view
        // animation is running, so the hide animation still shows.
        if (getContext() != null && Util.activityIsAlive(getContext())) {
            if (getVisibility() != visibility) {
                AnimationSet mAnimationSet;
                if (visibility == VISIBLE) {
                    // The cast requires tab_show and tab_hide to have a set root element; any
                    // other root throws ClassCastException.
                    mAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.tab_show);
                } else {
                    mAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.tab_hide);
                }
                startAnimation(mAnimationSet);
                setVisibility(visibility);
            }
        }
    }

    public void hideShowBenefitBubble(int visibility) {
        if (null != mIvBenefitBubble) {
            mIvBenefitBubble.setVisibility(visibility);
            // Records the show event on every VISIBLE call, even when the bubble is already
            // visible.
            if (visibility == View.VISIBLE) {
                StatRecorder.recordEvent("path_benefit", "home_benefit_bubble_show");
            }
        }
    }

    public void setTabViewListener(TabViewListener tabViewListener) {
        mTabViewListener = tabViewListener;
    }

    /**
     * Called for clicks on the benefit Lottie or the bubble, after the benefit preferences have
     * been written.
     */
    public interface TabViewListener {
        void onTabBenefitClick();
    }
}
