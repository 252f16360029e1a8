/*
 * Composite view that inflates a layout holding a progress bar, a count label and a dot, and keeps
 * references to all three. Callers fill it through bind and toggle the dot through setRedDot.
 * Every constructor chains to the three-argument one, which inflates the layout before either
 * method can run.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * 杯子进度view
 */

public class CupProgressView extends ConstraintLayout {

    private TextView mCountTv;
    private ProgressBar mProgressBar;
    private View vCircle;

    public CupProgressView(@NonNull Context context) {
        this(context, null);
    }

    public CupProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Every shorter constructor ends up here, so init always runs and the fields used by bind
        // and setRedDot are set.
        this(context, attrs, -1);
    }

    public CupProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_cup_progress, this);
        mProgressBar = findViewById(R.id.progress_bar);
        mCountTv = findViewById(R.id.cup_count_tv);
        vCircle = findViewById(R.id.v_circle);
    }

    /**
     * Max is set before progress so the new progress is checked against the new limit; with old
     * max 5, new max 10 and progress 8, setting progress first would clamp it to 5.
     */
    public void bind(int count, int progress, int max){
        mProgressBar.setMax(max);
        mProgressBar.setProgress(progress);
        mCountTv.setText(String.valueOf(count));
    }

    public void setRedDot(boolean isShow) {
        if (isShow){
            vCircle.setVisibility(VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden dot takes no room in the layout.
            vCircle.setVisibility(GONE);
        }
    }
}
