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

import java.util.List;

/**
 * Row of prize-count cards. Exactly one card is highlighted, position 0 by default.
 */
public class UniversalPatchCountAdapter extends RecyclerView.Adapter<UniversalPatchCountAdapter.ViewHolder> {

    private List<UniversalPatchPrizeList.PrizeCount> mCountList;
    private Context mContext;
    private View mRootView;
    private int selectPos = 0;
    OnItemClickLitener mOnItemClickLitener;

    public UniversalPatchCountAdapter(Context context, List<UniversalPatchPrizeList.PrizeCount> countList) {
        mContext = context;
        mCountList = countList;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setCountList(List<UniversalPatchPrizeList.PrizeCount> countList) {
        mCountList = countList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UniversalPatchCountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mRootView holds only the most recently inflated card.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.universal_patch_num_itemlayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(mRootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalPatchCountAdapter.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final UniversalPatchPrizeList.PrizeCount viewModel = mCountList.get(position);
            float count = viewModel.count;
            int status = viewModel.status;
            // Cards after the first two show the count truncated to an int, so 2.0 reads "2个". The
            // first two keep the float form, e.g. 0.5 reads "0.5个".
            if (position > 1) {
                holder.count.setText((int) count + "个");
            } else {
                holder.count.setText(count + "个");
            }
            if (selectPos == position) {
                holder.bg.setBackgroundResource(R.drawable.universal_patch_num_sel_bg);
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.bg.setBackgroundResource(R.drawable.universal_patch_num_bg);
                holder.select.setVisibility(View.GONE);
            }
            // The new-user tip belongs to the first card only.
            if (position == 0) {
                holder.newUer.setVisibility(View.VISIBLE);
            } else {
                holder.newUer.setVisibility(View.GONE);
            }
            if (status == 1) {
                holder.exchange.setVisibility(View.VISIBLE);
            } else {
                holder.exchange.setVisibility(View.GONE);
            }
            // Runs after both checks above: on the first card, status 1 hides the new-user tip
            // again.
            if (position == 0 && status == 1) {
                holder.newUer.setVisibility(View.GONE);
            }
            // The listener keeps the holder rather than this position, so a click reads the
            // holder's layout position at that moment.
            holder.item.setOnClickListener(new UniversalPatchCountAdapter$ItemClickListener(this, count, holder));
        }
    }

    /**
     * Rebinds every card so the old highlight is cleared as well.
     */
    public void setSelected(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return mCountList == null ? 0 : mCountList.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View bg;
        private TextView count;
        private TextView newUer;
        private TextView exchange;
        private View select;
        ConstraintLayout item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.bg);
            count = itemView.findViewById(R.id.num);
            newUer = itemView.findViewById(R.id.new_user_tip);
            select = itemView.findViewById(R.id.select);
            exchange = itemView.findViewById(R.id.exchange_fin);
            item = itemView.findViewById(R.id.item);
        }
    }
}
