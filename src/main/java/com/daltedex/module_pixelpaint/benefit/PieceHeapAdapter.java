/*
 * Shows a row of piece tiles, each a LottieAnimationView sized so that five fit across the screen.
 * Received pieces show a static drawable loaded by Glide; the others play the benefit_piece_got
 * animation. update replaces the whole list.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.PieceHeapBean;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;

import java.util.List;

public class PieceHeapAdapter extends RecyclerView.Adapter<PieceHeapAdapter.ViewHolder> {

    private Context mContext;
    private List<PieceHeapBean> mPieceHeapList;
    private int mItemWidth;
    private int mItemHeight;

    public PieceHeapAdapter(Context context) {
        mContext = context;
        // Five tiles share the screen width minus 130 dp, and their 5 dp left and right margins
        // take 50 dp of that. For example, with a 1080 px screen and dp2px(130) returning 390, the
        // width is (1080 - 390) / 5 = 138 px and the height is (int)(138 * 55 / 47.5) = 159 px, a
        // 47.5:55 aspect ratio.
        mItemWidth = (DimentionUtil.getScreenWidth(context) - DimentionUtil.dp2px(130) )/ 5;
        mItemHeight = (int) (mItemWidth * 55 / 47.5);
        TLog.i("shichao", "mItemWidth:"+ mItemWidth + ";mItemHeight:"+ mItemHeight);
    }

    public void update(List<PieceHeapBean> pieceHeapList) {
        // The caller's list is kept by reference, not copied, and every item is rebound.
        mPieceHeapList = pieceHeapList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LottieAnimationView itemView = new LottieAnimationView(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mItemWidth, mItemHeight);
        layoutParams.leftMargin = DimentionUtil.dp2px(5);
        layoutParams.rightMargin = DimentionUtil.dp2px(5);
        itemView.setLayoutParams(layoutParams);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PieceHeapBean bean = mPieceHeapList.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until update is called, so onBindViewHolder never sees a null list.
        return mPieceHeapList != null ? mPieceHeapList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void bind(PieceHeapBean item) {
            if (item.isReceived) {
                //已经领取的
                Glide.with(itemView.getContext())
                        .load(R.drawable.magic_piece_received)
                        .dontAnimate()
                        .into((ImageView) itemView);
            } else {
                LottieAnimUtils.startLottieAnim((LottieAnimationView) itemView, "benefit_piece_got", true);
            }

        }
    }

}
