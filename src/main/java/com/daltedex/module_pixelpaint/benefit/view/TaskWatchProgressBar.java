/*
 * Draws a horizontal progress bar: its own background is the track, and a highlight-colored child
 * is widened from the left. init() adds that child at zero width. bind() waits for layout, then
 * sets its width to progress/total of the bar's width, treating progress of zero or below as
 * empty.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.R;

public class TaskWatchProgressBar extends FrameLayout {

    private View mProgressView;

    public TaskWatchProgressBar(@NonNull Context context) {
        super(context);

        init(context);
    }

    public TaskWatchProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskWatchProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));

        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.benefit_sign_mid_progress_highlight_color));

        // Zero width and full height, so the bar starts empty.
        addView(view, 0, LayoutParams.MATCH_PARENT);

        mProgressView = view;
    }

    public void bind(final int total, final int progress) {
        // Posted so getWidth() returns the measured width rather than 0 before layout.
        post(new Runnable() {
            @Override
            public void run() {
                int length = getWidth();

                int width ;

                // Progress of zero or below skips the division, so total 0 with progress 0 gives
                // an empty bar, and a negative width, which LayoutParams would read as
                // MATCH_PARENT (-1) or WRAP_CONTENT (-2), never comes out.
                if ( progress > 0 ) {
                    // E.g. progress 2 of total 5 on a 500px bar gives 200px.
                    width = (int) (progress * 1.0f / total * length);
                } else {
                    width = 0;
                }

                LayoutParams layoutParams = (LayoutParams) mProgressView.getLayoutParams();
                layoutParams.width = width;
                mProgressView.setLayoutParams(layoutParams);
            }
        });
    }
}
