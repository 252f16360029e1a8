/*
 * Draws a prize's exchange progress as a frame holding a fill view behind a centred white label.
 * While status is 0, bind shows "count/total" and sizes the fill to that share of the bar's width.
 * Status 1 shows the exchange string, and any other status shows the exchanged string; both fill
 * the whole bar.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.matrix_crazygame.R;

/**
 * A prize tile's progress: pieces collected of the total with a fill as wide as their share
 * (status 0), "兑换" once the prize can be exchanged (1) and "已兑换" after (2).
 */
public class ExchangeProgressBar extends FrameLayout {

    private final View mFill;
    private final TextView mText;

    public ExchangeProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.ranking_progress_bg);
        mFill = new View(context);
        mFill.setBackgroundResource(R.drawable.ranking_progress_fill);
        // The fill starts at zero width, and only bind widens it.
        addView(mFill, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(10);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void bind(PrizeInfo info) {
        if (info.status == 0) {
            // Prints both counts as they are, e.g. "3/10".
            mText.setText(String.format("%s/%s", info.count, info.totalCount));
            // The share is clamped to 0..1, and is 0 when the total is 0 or less, so nothing
            // divides by zero. For example, 3 of 10 gives 0.3, and 12 of 10 gives 1.
            final float share = info.totalCount > 0 ? Math.min(1f, (float) info.count / info.totalCount) : 0f;
            // Posted so the width is read after layout, because before the first layout getWidth()
            // returns 0. For example, a 200 px bar at a share of 0.3 gets a 60 px fill.
            post(new Runnable() {
                @Override
                public void run() {
                    LayoutParams params = (LayoutParams) mFill.getLayoutParams();
                    params.width = (int) (getWidth() * share);
                    mFill.setLayoutParams(params);
                }
            });
        } else {
            mText.setText(getContext().getString(info.status == 1 ? R.string.ranking_prize_exchange
                    : R.string.ranking_prize_exchanged));
            // The full fill also replaces a partial width left by an earlier status-0 binding on
            // the same view.
            LayoutParams params = (LayoutParams) mFill.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            mFill.setLayoutParams(params);
        }
    }
}
