/*
 * Shows one prize as a fixed-size vertical card with the same layout and binding as
 * BenefitPrizeItemView. The difference is the background: the new-bee item drawable, tinted a
 * light yellow where tinting is supported. render runs in every constructor, so the image, title
 * and progress bar are ready before bind.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

public class BenefitPrizeItemView2 extends LinearLayout {
    private ImageView imgIv;
    private TextView titleTv;
    private ExchangeProgressBar progressBar;
    public BenefitPrizeItemView2(Context context) {
        super(context);
        render(context);
    }
    public BenefitPrizeItemView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }
    public BenefitPrizeItemView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }
    private void render(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(
                new ViewGroup.LayoutParams(
                        DimentionUtil.getDimen(R.dimen.benefit_prize_item_width),
                        DimentionUtil.getDimen(R.dimen.benefit_prize_item_height)));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.benefit_new_bee_item_bg);
        // setBackgroundTintList exists only from API 21, so older devices show the drawable
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A single-color tint list applies the same color in every view state.
            setBackgroundTintList(ColorStateList.valueOf(0xFFFFECB7));
        }
        inflate(context, R.layout.benefit_prize_item_view, this);
        imgIv = findViewById(R.id.img);
        titleTv = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress_bar);

    }

    public void bind(BenefitPrizeInfo info) {

        // The image is loaded without animation, and the default prize icon is used as both
        // placeholder and error image.
        Glide.with(getContext())
                .load(info.imgUrl)
                .dontAnimate()
                .placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic)
                .into(imgIv);

        titleTv.setText(info.title);

        // Progress shown on the bar comes directly from the prize info passed in.
        progressBar.bind(info);
    }
}
