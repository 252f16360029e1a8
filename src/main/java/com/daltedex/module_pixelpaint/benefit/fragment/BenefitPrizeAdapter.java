/*
 * Shows BenefitPrizeInfo items as fixed-size cards in a RecyclerView. The card size is computed
 * once from the screen width in the constructor and then forced onto each inflated view. update
 * swaps in a new list and redraws every card. Each ViewHolder loads the image with Glide, falling
 * back to a default drawable, sets the title and passes the info to ExchangeProgressBar2.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_pixelpaint.benefit.view.ExchangeProgressBar2;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

import java.util.List;

class BenefitPrizeAdapter extends RecyclerView.Adapter<BenefitPrizeAdapter.ViewHolder> {

    private List<BenefitPrizeInfo> mPrizeList;
    private Context mContext;

    private int mItemWidth;
    private int mItemHeight;

    /**
     * The width takes 70dp off the screen width and divides the rest by 2.5, so two and a half
     * cards fit across; the height keeps a 120:130 ratio. For example, a 1080px screen where 70dp
     * is 210px gives a width of (1080 - 210) / 2.5 = 348 and a height of 348 * 130 / 120 = 377.
     */
    public BenefitPrizeAdapter(Context context) {
        mContext = context;
        int space = DimentionUtil.dp2px(70);
        mItemWidth = (int) ((DimentionUtil.getScreenWidth(context) - space) / 2.5F);
        mItemHeight = mItemWidth * 130 / 120;
    }

    /**
     * Keeps the given list itself, not a copy; a null list shows no items.
     */
    public void update(List<BenefitPrizeInfo> prizeInfoList) {
        mPrizeList = prizeInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BenefitPrizeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params, which are
        // then resized to the fixed card size.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_benefit_prize_new, parent, false);
        itemView.getLayoutParams().width = mItemWidth;
        itemView.getLayoutParams().height = mItemHeight;
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BenefitPrizeAdapter.ViewHolder holder, int position) {
        holder.bind(mPrizeList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list before the first update counts as empty, so onBindViewHolder is not called
        // while the list is null.
        return mPrizeList != null ? mPrizeList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIv;
        private TextView titleTv;
        private ExchangeProgressBar2 progressBar;

        public ViewHolder(@NonNull View view) {
            super(view);
            imgIv = view.findViewById(R.id.img);
            titleTv = view.findViewById(R.id.title);
            progressBar = view.findViewById(R.id.progress_bar);
        }

        private void bind(final BenefitPrizeInfo info) {
            // dontAnimate shows the loaded image without a transition, and the placeholder and the
            // error image are the same default icon.
            Glide.with(itemView.getContext()).load(info.imgUrl).dontAnimate()
                    .placeholder(R.drawable.benefit_prize_default_ic)
                    .error(R.drawable.benefit_prize_default_ic)
                    .into(imgIv);
            titleTv.setText(info.title);
            progressBar.bind(info);
        }

    }


}
