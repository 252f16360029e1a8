/*
 * Binds each ImageModel to a new-bee prize row: an icon from imageIconUrl, a title made of city
 * and name, a description, tag text and an action button. The button's click is registered with
 * the holder, so the fragment's item child listener receives it. The button's label and background
 * follow benefitStatus 0, 1 or 2.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.util.StringUtils;

public class BenefitNewBeePrizeAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {

    public BenefitNewBeePrizeAdapter() {
        super(R.layout.layout_benefit_new_bee_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ImageModel item) {
        // A null item leaves the recycled row showing what it held before.
        if (item == null) {
            return;
        }

        // The title joins city and name with a hyphen, using empty text for a missing city and the
        // make_name string for an empty name; description and tag show empty text when unset.
        ImageLoader.get().uri(Uri.parse(item.imageIconUrl)).show((ImageView) holder.getView(R.id.ivPhoto));

        //name
        ((TextView) holder.getView(R.id.tvTitle)).setText(String.format("%1s-%2s",
                item.parentCityName == null ? "" : item.parentCityName,
                StringUtils.isEmpty(item.name) ? mContext.getString(R.string.make_name) : item.name));
        ((TextView) holder.getView(R.id.tvDesc)).setText(StringUtils.isEmpty(item.desc) ? "" : item.desc);
        ((TextView) holder.getView(R.id.tvTag)).setText(StringUtils.isEmpty(item.tagName) ? "" : item.tagName);

        //btn
        holder.addOnClickListener(R.id.btn);
        // A status other than 0, 1 or 2 leaves the button's text and background as they were last
        // bound.
        switch (item.benefitStatus) {
            case 0:
                //未开始
                ((TextView) holder.getView(R.id.btn)).setText(R.string.puzzle_benefit_none);
                ((TextView) holder.getView(R.id.btn)).setBackgroundResource(R.drawable.benefit_button_bg_1);
                break;
            case 1:
                //已收集
                ((TextView) holder.getView(R.id.btn)).setText(R.string.puzzle_benefit_got);
                ((TextView) holder.getView(R.id.btn)).setBackgroundResource(R.drawable.benefit_button_bg);
                break;
            case 2:
                //玄彩碎片已领取
                ((TextView) holder.getView(R.id.btn)).setText(R.string.puzzle_benefit_received);
                ((TextView) holder.getView(R.id.btn)).setBackgroundResource(R.drawable.benefit_button_bg_2);
                break;
        }
    }
}
