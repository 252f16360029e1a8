/*
 * Shows a row of tab titles in a RecyclerView and tracks which tab is selected, marking it with
 * larger text, the select colour and a visible underline view. Titles are copied from each prize's
 * prize_title once, in the constructor. If that list is null or empty, the titles are six copies
 * of one fixed title. A tap reports the row's current position to the OnItemClickLitener, then
 * records it as selected and rebinds every row so the old tab returns to its normal style. The
 * listener must be set before any row is tapped, because the tap handler calls it without a null
 * check.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchPrizeList;

import java.util.ArrayList;
import java.util.List;

public class UniversalPhoneTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UniversalPatchPrizeList.ExchangePrize> mPrizeList;
    /**
     * Source of every row's text and of getItemCount. It is filled only in the constructor, so
     * there is one row per prize passed there.
     */
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Position of the highlighted tab; it starts at 0, so the first row is selected before any
     * tap.
     */
    private int selectPos = 0;

    public UniversalPhoneTabAdapter(Context context, List<UniversalPatchPrizeList.ExchangePrize> allPrizeItems) {
        this.mContext = context;
        mPrizeList = allPrizeItems;
        if (mPrizeList != null && mPrizeList.size() > 0) {
            for (UniversalPatchPrizeList.ExchangePrize prizeInfo : mPrizeList) {
                mTitleList.add(prizeInfo.prize_title);
            }

        } else {
            mTitleList.add("iphone11碎片");
            mTitleList.add("iphone11碎片");
            mTitleList.add("iphone11碎片");
            mTitleList.add("iphone11碎片");
            mTitleList.add("iphone11碎片");
            mTitleList.add("iphone11碎片");
        }
    }

    /**
     * Replaces mPrizeList and rebinds all rows, but row count and text still come from mTitleList.
     */
    public void setPrizeList(List<UniversalPatchPrizeList.ExchangePrize> allPrizeItems) {
        mPrizeList = allPrizeItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(mContext).inflate(R.layout.universal_phone_tab_item_layout, parent, false);
        return new ItemViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tabTitle.setText(mTitleList.get(position));
            // The selected row gets 13sp text in the select colour with the line shown; every
            // other row gets 11sp, the normal colour and the line gone. Both branches set all
            // three, so a recycled holder never keeps another row's style.
            if (selectPos == position) {
                itemViewHolder.tabTitle.setTextSize(13);
                itemViewHolder.tabTitle.setTextColor(mContext.getResources().getColor(R.color.universal_phone_name_tab_select));
                itemViewHolder.line.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.tabTitle.setTextSize(11);
                itemViewHolder.tabTitle.setTextColor(mContext.getResources().getColor(R.color.universal_phone_name_tab_normal));
                itemViewHolder.line.setVisibility(View.GONE);
            }

            itemViewHolder.phoneItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time instead of the position it was bound
                    // with, so the value stays correct if rows moved after binding.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(itemViewHolder.phoneItem, position);
                    // The listener is called first, then setSelected moves the highlight and
                    // rebinds every row.
                    setSelected(position);
                }
            });
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so both the previously selected tab and the new one
     * pick up their styles.
     */
    public void setSelected(int position) {
        selectPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTitleList != null ? mTitleList.size() : 0;
    }

    /**
     * Caches the row's clickable container, its title text and its underline view, looked up by id
     * in the inflated layout.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tabTitle;
        ConstraintLayout phoneItem;
        View line;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            phoneItem = itemView.findViewById(R.id.item);
            tabTitle = itemView.findViewById(R.id.phone_name);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 点击事件
     */
    OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
