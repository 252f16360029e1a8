/*
 * Inflates the card layout into itself and fills a FancyCard and two text labels from an
 * ImageModel; updateData also installs the click handler that reports the bound position and model
 * to an OnCardItemClickListener.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.view.FancyCard;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;

public class FancyCardItem extends ConstraintLayout {

    private OnCardItemClickListener onCardItemClickListener;
    FancyCard mFancyCard;
    HanRoundedTextView mTag;
    HanRoundedTextView mTagDesc;

    public FancyCardItem(Context context) {
        this(context, null);
    }

    public FancyCardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.item_place_card_new, this);
        // Lets the inflated children draw outside this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        mFancyCard = findViewById(R.id.fancy_card);
        mTag = findViewById(R.id.tv_tag);
        mTagDesc = findViewById(R.id.tv_tag_desc);
    }

    public void updateData(int pos, ImageModel model) {
        // A null model keeps the previous content and click handler.
        if (model == null) return;
        mFancyCard.bind(model, pos);
        mTag.setText(model.tagName);
        mTagDesc.setText(model.name == null ? "" : model.name);
        // Recreated on each update so a tap reports the latest position and model; the listener
        // field is read at tap time, so it may be set before or after this call.
        setOnClickListener(v -> {
            if (onCardItemClickListener != null) {
                onCardItemClickListener.onCardClick(pos, FancyCardItem.this, model);
            }
        });
    }

    public void setOnCardClickListener(OnCardItemClickListener onCardItemClickListener) {
        this.onCardItemClickListener = onCardItemClickListener;
    }

    public interface OnCardItemClickListener {
        void onCardClick(int pos, View view, ImageModel model);
    }
}
