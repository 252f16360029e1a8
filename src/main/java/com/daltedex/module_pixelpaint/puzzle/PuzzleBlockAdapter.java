/*
 * Holds the caller's list of slice indices by reference. removed and inserted change that list and
 * send the matching single-item notify call. Each cell is an 80 dp square ImageView built in code,
 * and its bitmap comes from PuzzleViewHelper.loadPiece on every bind.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.puzzle.view.PuzzleViewHelper;
import com.daltedex.module_pixelpaint.util.DimentionUtil;

import java.util.List;

/**
 * The tray: the pieces not yet on the board, one image each, in the order of the list it was given
 * (that list is kept in step with every change).
 */
public class PuzzleBlockAdapter extends RecyclerView.Adapter<PuzzleBlockAdapter.BlockHolder> {

    private final Context mContext;
    /**
     * Shared with the caller; a change made elsewhere without a notify call leaves the
     * RecyclerView out of step.
     */
    private final List<Integer> mBlocks;

    public PuzzleBlockAdapter(Context context, List<Integer> blocks) {
        mContext = context;
        mBlocks = blocks;
    }

    /**
     * Throws for a position outside the list, unlike removed, which ignores it.
     */
    public int getItem(int position) {
        return mBlocks.get(position);
    }

    public void removed(int position) {
        // Out-of-range positions are ignored rather than throwing, and no notify is sent.
        if (position < 0 || position >= mBlocks.size()) {
            return;
        }
        mBlocks.remove(position);
        notifyItemRemoved(position);
    }

    public void inserted(int position, int sliceIndex) {
        // Clamps to 0..size: with 5 items, position 9 appends at 5 and position -2 inserts at 0.
        int at = Math.max(0, Math.min(position, mBlocks.size()));
        mBlocks.add(at, sliceIndex);
        notifyItemInserted(at);
    }

    @Override
    public BlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // 80 dp plus a 4 dp margin on each side, so each cell takes 88 dp across the row.
        int size = DimentionUtil.dp2px(80);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.leftMargin = DimentionUtil.dp2px(4);
        params.rightMargin = DimentionUtil.dp2px(4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new BlockHolder(imageView);
    }

    @Override
    public void onBindViewHolder(BlockHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(PuzzleViewHelper.loadPiece(mBlocks.get(position)));
    }

    @Override
    public int getItemCount() {
        return mBlocks.size();
    }

    static class BlockHolder extends RecyclerView.ViewHolder {
        BlockHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
