package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

public class FancyBlankView extends FrameLayout {

  private View mBlank;
  private FancyCard mContent;
  private View mAction;

  public FancyBlankView(@NonNull Context context) {
    super(context);
    init();
  }

  public FancyBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FancyBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_fancy_blank, this);
    mBlank = findViewById(R.id.blank_view);
    mAction = findViewById(R.id.btn);
    mContent = findViewById(R.id.blank_content);
    // The card background is swapped when the view is built, so every card inside this view uses
    // the same background.
    View backFactory = mContent.findViewById(R.id.bg);
    backFactory.setBackgroundResource(R.drawable.rich_card_bg);
    setOnClickListener(new FancyBlankView$1(this));
  }

  /**
   * The card is scaled by size, placed x pixels from the top and kept hidden until showBlank.
   */
  public void bindImage(ImageModel model, float x, int width, int height, float size) {
    // Stops any shake still running from the previous model before the new one is bound.
    mContent.stopShakeCard();
    mContent.bind(model);
    mContent.setScaleX(size);
    mContent.setScaleY(size);
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mContent.getLayoutParams();
    params.topMargin = (int) x;
    params.width = width;
    params.height = height;
    mContent.setLayoutParams(params);
    mContent.setVisibility(GONE);
  }

  public void showBlank() {
    mBlank.setVisibility(VISIBLE);
    mContent.setVisibility(VISIBLE);
    // Only the blank fades in over 200 ms; the card appears at once.
    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(200L);
    mBlank.startAnimation(animation);
  }

  public void hideBlank() {
    mBlank.setVisibility(INVISIBLE);
    mContent.setVisibility(GONE);
  }

  public void setBtnClickListener(FancyCard.OnStatusBtnClickListener listener) {
    mContent.setOnStatusBtnClickListener(listener);
    // Replaces any click listener already on the card with one that only logs.
    mContent.setOnClickListener(new FancyBlankView$2(this));
  }

  public void setBlankClickListener(View.OnClickListener listest) {
    mBlank.setOnClickListener(listest);
  }
}
