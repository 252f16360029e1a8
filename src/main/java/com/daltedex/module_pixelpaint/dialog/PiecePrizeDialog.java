/*
 * Shows a three-column grid of prizes in a dialog fragment. getInstance copies the given prizes
 * into mList, and initView attaches a HomePrizeAdapter and calls updateData. updateData hands a
 * copy of mList to the adapter through a diff callback that matches items by prizeId. Tapping the
 * close view or the root view dismisses it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.HomePrizeAdapter;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeInfo;

import java.util.ArrayList;
import java.util.List;

public class PiecePrizeDialog extends CommonDialog {

    private RecyclerView mRecyclerView;
    /**
     * Filled only by getInstance; it is not kept in fragment arguments.
     */
    private List<BenefitPrizeInfo> mList = new ArrayList<>();

    /**
     * A null or empty list leaves the grid empty.
     */
    public static PiecePrizeDialog getInstance(List<BenefitPrizeInfo> list) {
        PiecePrizeDialog dialog = new PiecePrizeDialog();
        if (list != null && list.size() > 0) {
            dialog.mList.addAll(list);
        }
        return dialog;
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_piece_prize;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.close).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        HomePrizeAdapter homePrizeAdapter = new HomePrizeAdapter(R.layout.view_home_prize_item);
        mRecyclerView.setAdapter(homePrizeAdapter);
        // The root view also uses this dialog as its click handler, so a tap on it dismisses when
        // its id is root_view.
        view.setOnClickListener(this);
        updateData();
    }

    public void updateData() {
        // The adapter is set only in initView, so calling this earlier does nothing.
        HomePrizeAdapter homePrizeAdapter = mRecyclerView.getAdapter() == null ? null : (HomePrizeAdapter) mRecyclerView.getAdapter();
        if (homePrizeAdapter == null) {
            return;
        }
        List<BenefitPrizeInfo> origin =  homePrizeAdapter.getData();

        // The adapter gets its own copy, so later changes to mList do not touch its data until the
        // next call.
        List<BenefitPrizeInfo> newList = new ArrayList<>(mList);
        DiffCallback callback = new DiffCallback(newList);
        // setNewDiffData compares the adapter's current items with newList through DiffCallback
        // and applies only the changed rows.
        homePrizeAdapter.setNewDiffData(callback);
    }

    @Override
    public void onClick(View v) {
        long id = v.getId();
        if (id == R.id.close || id == R.id.root_view) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void init() {

    }


    /**
     * Matches prizes by prizeId and rebinds a matched row when its image, status or either count
     * differs.
     */
    static class DiffCallback extends BaseQuickDiffCallback<BenefitPrizeInfo> {

        public DiffCallback(@Nullable List<BenefitPrizeInfo> newList) {
            super(newList);
        }

        @Override
        protected boolean areItemsTheSame(@NonNull BenefitPrizeInfo oldItem, @NonNull BenefitPrizeInfo newItem) {
            return oldItem.prizeId == newItem.prizeId;
        }

        @Override
        protected boolean areContentsTheSame(@NonNull BenefitPrizeInfo oldItem, @NonNull BenefitPrizeInfo newItem) {
            // The ternary takes the whole && chain as its else branch, so a null old imgUrl always
            // counts as changed; otherwise imgUrl, status, totalCount and count must all match.
            return oldItem.imgUrl == null ? false : oldItem.imgUrl.equals(newItem.imgUrl) && oldItem.status == newItem.status && oldItem.totalCount == newItem.totalCount && oldItem.count == newItem.count;
        }
    }
}
