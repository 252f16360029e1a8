/*
 * Lists prize-count options as selectable cards in a RecyclerView. Each bound row gets an
 * ItemClickListener that records a stat, tells the registered OnItemClickLitener which position
 * was tapped and then moves the selection there, which rebinds every row. selectPos starts at 0,
 * so the first card is highlighted until setSelected is called. setCountList can replace the list,
 * and a null list shows no rows.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.UniversalPatchPrizeList;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class UniversalPatchCountAdapter extends RecyclerView.Adapter<UniversalPatchCountAdapter.ViewHolder> {

    private List<UniversalPatchPrizeList.PrizeCount> mCountList;
    private Context mContext;
    private View mRootView;
    /**
     * Index of the highlighted card, compared with each bind position.
     */
    private int selectPos = 0;
    /**
     * Must be set before any card is tapped, because the click handler calls it directly.
     */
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
        // Rebinds every row; selectPos keeps its current value.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UniversalPatchCountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the most recently inflated row is kept in mRootView.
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
            // Rows 0 and 1 show the float as it is, so 0.5 shows as 0.5 and 1 as 1.0; later rows
            // drop the fraction, so 10.0 shows as 10 and 2.9 as 2.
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
            // The new-user tip belongs only to the first card.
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
            // A first card that is exchanged (status 1) hides the tip again, so only the exchange
            // marker shows.
            if (position == 0 && status == 1) {
                holder.newUer.setVisibility(View.GONE);
            }
            // A new listener is made on each bind and captures this row's count; the position is
            // read only when the card is clicked.
            holder.item.setOnClickListener(new ItemClickListener(this, count, holder));
        }
    }

    public void setSelected(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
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

    /**
     * Handles clicks on one card, holding the adapter, the count bound to it and the row holder.
     */
    static class ItemClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UniversalPatchCountAdapter adapter;
        final float count;
        final UniversalPatchCountAdapter.ViewHolder viewHolder;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UniversalPatchCountAdapter.java", ItemClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.benefit.UniversalPatchCountAdapter$1", "android.view.View", "v", "", "void"), 86);
        }

        ItemClickListener(UniversalPatchCountAdapter adapter, float count, UniversalPatchCountAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.count = count;
            this.viewHolder = holder;
        }

        static final void onClickBody(ItemClickListener listener, View view, JoinPoint joinPoint) {
            // Logs the selection with the card's count as the coupon value.
            StatRec.record("path_benefit", new Pair("event", "superchip_dialog_patch_num_select"), new Pair("coupon", Float.valueOf(listener.count)));
            // The layout position is read at click time, so it follows the row even if the row
            // moved after binding.
            int layoutPosition = listener.viewHolder.getLayoutPosition();
            // The callback runs before setSelected, so the old selection is still drawn when it is
            // called.
            listener.adapter.mOnItemClickLitener.onItemClick(listener.viewHolder.item, layoutPosition);
            // Moves the highlight and rebinds all rows.
            listener.adapter.setSelected(layoutPosition);
        }

        // Click tracking runs around onClickBody through the woven closure.
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            com.bytedance.applog.b.a.a(view);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            Object[] state = {this, view, joinPoint};
            aspect.a(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Passes the listener, the view and the join point from its state array to onClickBody.
         */
        public static class OnClickClosure extends AroundClosure {
            public OnClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                ItemClickListener.onClickBody((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
