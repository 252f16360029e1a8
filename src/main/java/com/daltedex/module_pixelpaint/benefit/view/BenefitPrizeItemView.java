/*
 * Shows one prize as a fixed-size vertical card: an image, a title and an exchange progress bar,
 * all inflated from benefit_prize_item_view. Every constructor calls render, so the children are
 * found before bind can be called.
 */
package com.daltedex.module_pixelpaint.benefit.view;

import android.content.Context;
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

public class BenefitPrizeItemView extends LinearLayout {

    private ImageView imgIv;
    private TextView titleTv;
    private ExchangeProgressBar progressBar;


    public BenefitPrizeItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitPrizeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitPrizeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The card sets its own width and height from dimension resources, so it has a fixed size
        // when added without other params.
        setLayoutParams(
                new ViewGroup.LayoutParams(
                        DimentionUtil.getDimen(R.dimen.benefit_prize_item_width),
                        DimentionUtil.getDimen(R.dimen.benefit_prize_item_height)));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.benefit_prize_center_item_bg);
        inflate(context, R.layout.benefit_prize_item_view, this);

        imgIv = findViewById(R.id.img);
        titleTv = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void bind(BenefitPrizeInfo info) {

        // Glide loads the prize image without a fade. The default prize icon shows while loading
        // and on failure.
        Glide.with(getContext())
                .load(info.imgUrl)
                .dontAnimate()
                .placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic)
                .into(imgIv);

        titleTv.setText(info.title);

        // The progress bar reads its state from the same prize info.
        progressBar.bind(info);
    }
}
