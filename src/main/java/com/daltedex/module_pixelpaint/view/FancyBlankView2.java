/*
 * A frame-layout overlay that inflates a backdrop, a button and a FancyCard2, and lets callers
 * place and reveal the card over the backdrop. Call bindImage first: it binds, scales and
 * positions the card but leaves it hidden. showBlank then shows the backdrop and the card and
 * fades in the backdrop, and hideBlank hides both again. The click listeners on the root and on
 * the card only log, but attaching them makes those views clickable, so taps on them stop there.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

public class FancyBlankView2 extends FrameLayout {

    private View mBlank;
    private View mAction;
    private FancyCard2 mContent;

    public FancyBlankView2(@NonNull Context context) {
        super(context);
        init();
    }

    public FancyBlankView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyBlankView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_fancy_blank2, this);
        mBlank = findViewById(R.id.blank_view);
        mAction = findViewById(R.id.btn);
        mContent = findViewById(R.id.blank_content);
        // The background goes on the card's child with id bg, not on the card view itself.
        mContent.findViewById(R.id.bg).setBackgroundResource(R.drawable.rich_card_bg);
        // This logging listener makes the whole overlay clickable, so its touches are consumed
        // rather than passed on.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.i(FancyBlankView2.class, "click blank view");
            }
        });
    }

    public void bindImage(ImageModel imageModel, float translationY, int width, int height, float scale) {
        // Any running shake animation is stopped before the card is rebound to a new image.
        mContent.stopShakeCard();
        mContent.bind(imageModel);
        mContent.setScaleX(scale);
        mContent.setScaleY(scale);
        // This cast requires the card's parent in the inflated layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mContent.getLayoutParams();
        // The fractional part is dropped, so a translationY of 120.7 becomes a 120 px top margin.
        params.topMargin = (int) translationY;
        params.width = width;
        params.height = height;
        mContent.setLayoutParams(params);
        // The card stays hidden after binding until showBlank makes it visible.
        mContent.setVisibility(GONE);
    }

    public void showBlank() {
        mBlank.setVisibility(VISIBLE);
        mContent.setVisibility(VISIBLE);
        // Only the backdrop fades in over 200 ms; the card appears at once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        mBlank.startAnimation(alphaAnimation);
    }

    public void hideBlank() {
        // The backdrop is made INVISIBLE, so it keeps its layout space, while the card is made
        // GONE.
        mBlank.setVisibility(INVISIBLE);
        mContent.setVisibility(GONE);
    }

    public void setBtnClickListener(FancyCard2.OnStatusBtnClickListener onStatusBtnClickListener) {
        mContent.setOnStatusBtnClickListener(onStatusBtnClickListener);
        // The card body gets a log-only listener, so taps on it are consumed, while status-button
        // taps go to the callback set above.
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.i(FancyBlankView2.class, "click blank view");
            }
        });
    }

    public void setBlankClickListener(OnClickListener onClickListener) {
        mBlank.setOnClickListener(onClickListener);
    }
}
