/*
 * Compound view that shows a puzzle's progress bar with three star icons. star0 and star1 light up
 * at progress thresholds, and star2 acts as an entry to the benefit center. init inflates the
 * layout, finds the children, wires or hides star2 depending on PixelPaintExpEntry.shouldShowAd,
 * and starts a wiggle animation on star2 that restarts itself whenever it ends. setImageModel
 * later decides star2's visibility for each image, and detaching the view passes the animator
 * target to ObjectAnimatorCache.reset.
 */
package com.daltedex.module_pixelpaint.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorTarget;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;

public class PuzzleProgressView extends ConstraintLayout {
    private ProgressBar progressBar;
    private ImageView star0;
    private ImageView star1;
    private ImageView star2;

    public PuzzleProgressView(@NonNull Context context) {
        this(context, null);
    }

    public PuzzleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_progress_puzzle, this);
        progressBar = findViewById(R.id.progressBar);
        star0 = findViewById(R.id.star0);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        // The click listener is attached only here, so star2 opens the benefit center and records
        // a stat only if shouldShowAd held when the view was built.
        if (PixelPaintExpEntry.shouldShowAd()) {
            star2.setOnClickListener(v -> {
                BenefitCenterActivity2.start(getContext());
                StatRec.record("path_benefit", "puzzle_benefit_center_click");
            });
        } else {
            star2.setVisibility(GONE);
        }
        // The animation is started even when star2 has just been set to GONE.
        startStar2Animator();
    }

    private ObjectAnimatorTarget mObjectAnimatorTarget;

    private void startStar2Animator() {
        TLog.i("Demo Anim", "PuzzleProgressView startStar2Animator");
        // Rotation keyframes in degrees: the star tilts to ±7, ±15, ±15 and ±7 and settles at 0
        // between each pair. The linear interpolator spreads them evenly over the 500 ms duration.
        mObjectAnimatorTarget = ObjectAnimatorCache.ofFloat(star2, "rotation", 0, -7, 7, 0, -15, 15, 0, -15, 15, 0, -7, 7, 0);
        ObjectAnimator star2Animator = mObjectAnimatorTarget.getObjectAnimator();
        star2Animator.setInterpolator(new LinearInterpolator());
        star2Animator.setStartDelay(1500);
        star2Animator.setDuration(500);
        // Runs once per start. The loop comes from onAnimationEnd calling start again, and the
        // 1500 ms delay applies to each start, so the wiggle recurs about every 2 seconds.
        star2Animator.setRepeatCount(0);
        star2Animator.addListener(animatorStar2Listener);
        star2Animator.start();
    }

    Animator.AnimatorListener animatorStar2Listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            TLog.i("Demo Anim", "PuzzleProgressView onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            TLog.i("Demo Anim", "PuzzleProgressView onAnimationEnd");
            mObjectAnimatorTarget.getObjectAnimator().start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            TLog.i("Demo Anim", "PuzzleProgressView onAnimationCancel");
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            TLog.i("Demo Anim", "PuzzleProgressView onAnimationRepeat");
        }
    };

    /**
     * Thresholds for the first two stars: 50 or more lights both, 25 to 49 lights only star0, and
     * anything below 25 leaves both off. For example, 30 gives star0 on and star1 off.
     */
    public void setProgress(int progress){
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
        if(progress>=50){
            star0.setImageResource(R.drawable.pb_puzzle_star_on);
            star1.setImageResource(R.drawable.pb_puzzle_star_on);
        }else if(progress >= 25){
            star0.setImageResource(R.drawable.pb_puzzle_star_on);
            star1.setImageResource(R.drawable.pb_puzzle_star_off);
        }else{
            star0.setImageResource(R.drawable.pb_puzzle_star_off);
            star1.setImageResource(R.drawable.pb_puzzle_star_off);
        }
    }

    /**
     * Returns 0 when the layout has no progress bar.
     */
    public int getProgress(){
        if(progressBar != null){
            return progressBar.getProgress();
        }
        return 0;
    }

    public void setImageModel(ImageModel imageModel) {
        // Hides star2 with INVISIBLE, unlike the GONE used in init, so it keeps its space in the
        // layout. Otherwise it shows the small benefit icon and becomes visible.
        if (!PixelPaintExpEntry.canShowBenefit() || !imageModel.existBenefitPiece()) {
            star2.setVisibility(INVISIBLE);
        } else {
            star2.setImageResource(R.drawable.ic_beneift_entry_small);
            star2.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ObjectAnimatorCache.getInstance().reset(mObjectAnimatorTarget);
        super.onDetachedFromWindow();
    }
}
