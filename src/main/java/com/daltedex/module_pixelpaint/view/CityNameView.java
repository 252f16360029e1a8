/*
 * Shows a short name as a row of white, centred characters, with one HanRoundedTextView per
 * character on the rich_bg_name background. setText ignores null, empty or over-five-character
 * text and adds the tiles to the horizontal container inflated from the layout.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

public class CityNameView extends FrameLayout {

  private LinearLayout mContainer;

  public CityNameView(@NonNull Context context) {
    this(context, null);
  }

  public CityNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CityNameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_city_name, this);
    mContainer = findViewById(R.id.container);
    mContainer.setOrientation(LinearLayout.HORIZONTAL);
  }

  /**
   * Each call appends tiles without removing earlier ones, so calling it twice shows both names
   * side by side.
   */
  public void setText(String text) {
    if (text == null || text.length() < 1 || text.length() > 5) {
      return;
    }

    int len = text.length();
    for (int i = 0; i < len; i++) {
      String s = text.substring(i, i + 1);
      // Each tile is 33 by 43 dp with a 2 dp gap on its right, so five characters take 5 × 33 + 5
      // × 2 = 175 dp.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimentionUtil.dp2px(33), DimentionUtil.dp2px(43));
      HanRoundedTextView textView = new HanRoundedTextView(getContext());
      textView.setText(s);
      textView.setGravity(Gravity.CENTER);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
      textView.setTextColor(Color.parseColor("#ffffff"));
      textView.setBackgroundResource(R.drawable.rich_bg_name);
      params.rightMargin = DimentionUtil.dp2px(2);
      params.gravity = Gravity.CENTER;
      mContainer.addView(textView, params);
    }
  }
}
