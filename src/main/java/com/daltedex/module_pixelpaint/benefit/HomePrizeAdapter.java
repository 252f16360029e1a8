/*
 * Binds home-screen prize items: it loads each prize image with Glide, fills a non-clickable
 * exchange progress bar from the item, and enlarges and highlights the selected item.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.view.ExchangeProgressBar;

/**
 * 首页奖品adapter
 */
public class HomePrizeAdapter extends BaseQuickAdapter<BenefitPrizeInfo, BaseViewHolder> {

    public HomePrizeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BenefitPrizeInfo item) {
        // A null item skips binding entirely, leaving whatever the recycled view last showed.
        if (item != null) {
            Glide.with(mContext)
                    .load(item.imgUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.benefit_prize_default_ic)
                    .error(R.drawable.benefit_prize_default_ic)
                    .into((ImageView) helper.getView(R.id.img));

            ((ExchangeProgressBar)helper.getView(R.id.progress_bar)).bind(item);
            ((ExchangeProgressBar)helper.getView(R.id.progress_bar)).setCanClick(false);
            updateItemScale(helper.itemView, item);
        }
    }

    /**
     * Both branches set scale and background because views are recycled. Without the else branch,
     * a view that once showed the selected item would stay at 1.1x for an unselected one.
     */
    private void updateItemScale(View view, BenefitPrizeInfo item) {
        if (item.isSelected) {
            view.setScaleX(1.1f);
            view.setScaleY(1.1f);
            view.setBackgroundResource(R.drawable.home_prize_item_selected_bg);
        } else {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setBackgroundResource(R.drawable.home_prize_item_bg);
        }
    }
}
