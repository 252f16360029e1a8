/*
 * A FrameLayout holding one child view that is resized to show a fill fraction. bind waits for
 * layout through post, so the width and height it reads are measured. It fills along the longer
 * axis: horizontally when the view is wider than tall, vertically otherwise. setDelta adds a
 * fractional offset to progress, and setReverse anchors the fill to the right. allHighlight hides
 * the fill and marks the container selected, so the container's own selected background can show
 * the full state.
 */
package com.daltedex.module_pixelpaint.benefit.newtimelimit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ProgressBar extends FrameLayout {

    private float delta = 0;
    private View mProgressView;

    public ProgressBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = new View(context);
        // Width 0 and height MATCH_PARENT, so the fill starts empty until bind sizes it.
        addView(view, 0, LayoutParams.MATCH_PARENT);
        mProgressView = view;
    }

    public void setReverse(boolean reverse) {
        // Passing false does not reset an earlier RIGHT gravity; the change shows on the next
        // layout.
        if (reverse) {
            ((FrameLayout.LayoutParams) mProgressView.getLayoutParams()).gravity = Gravity.RIGHT;
        }

    }

    public void setDelta(float delta) {
        this.delta = delta;
    }

    public void setHighlightResource(int resId) {
        mProgressView.setBackgroundResource(resId);
    }

    public void bind(final int total, final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
                int w = getWidth();
                int h = getHeight();
                // E.g. total 10, progress 3, delta 0.5 → 0.35. Progress at or above total gives 1,
                // and progress ≤ 0 gives 0 whatever the delta. total 0 with positive progress
                // takes the 1.0 branch, so it never divides by zero.
                float percent = progress <=0 ? 0 : (progress < total ? (progress + delta) * 1.0f / total : 1.0f);
                // Equal width and height fall to the vertical branch.
                if (w > h) {
                    lp.width = (int) (w * percent);
                    lp.height = LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = (int) (h * percent);
                }
                mProgressView.setLayoutParams(lp);
            }
        });
    }

    public void allHighlight() {
        mProgressView.setVisibility(GONE);
        setSelected(true);//实现类似前端伪类
    }
}
