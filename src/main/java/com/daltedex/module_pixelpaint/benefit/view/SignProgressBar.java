/*
 * Draws a horizontal progress bar: the layout's own background is the track and one
 * highlight-colored child grows over it from the left. init() adds that child at zero width, and
 * bind() later sizes it to progress/total of the measured width.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.R;

public class SignProgressBar extends FrameLayout {

    private View mProgressView;

    public SignProgressBar(@NonNull Context context) {
        super(context);

        init(context);
    }

    public SignProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.benefit_signin_mid_line_normal_color));

        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.benefit_sign_mid_progress_highlight_color));

        // Zero width and full height, so the bar shows empty until bind() runs.
        addView(view, 0, LayoutParams.MATCH_PARENT);

        mProgressView = view;
    }

    public void bind(final int total, final int progress) {
        // Posted so getWidth() reads the laid-out width instead of 0 before layout.
        post(new Runnable() {
            @Override
            public void run() {
                int length = getWidth();

                // Float division keeps the fraction, e.g. progress 3 of total 7 on a 700px bar
                // gives 300px; the int cast then drops any remainder.
                int width = (int) (progress * 1.0f / total * length);

                LayoutParams layoutParams = (LayoutParams) mProgressView.getLayoutParams();
                layoutParams.width = width;
                mProgressView.setLayoutParams(layoutParams);
            }
        });
    }
}
