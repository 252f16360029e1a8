/*
 * Shows a list of sign-in reward items in a RecyclerView, one cell per item with its image, name
 * and amount. setNewData replaces the adapter's own copy of the list and redraws every cell.
 * onCreateViewHolder inflates a cell, and Holder looks up its three views once, so
 * onBindViewHolder only fills them from the item at that position and loads the image with Glide.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninRewardItem;
import com.game.idiomhero.util.AmountFormatter;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards a sign-in paid, one cell each: image, name and amount.
 */
public class SignRewardAdapter extends RecyclerView.Adapter<SignRewardAdapter.Holder> {

    /**
     * The adapter's own list. setNewData copies into it, so later changes to the caller's list
     * reach the cells only when it is set again.
     */
    private final List<SigninRewardItem> mItems = new ArrayList<>();

    public void setNewData(List<SigninRewardItem> items) {
        mItems.clear();
        // A null list leaves the adapter empty rather than failing.
        if (items != null) {
            mItems.addAll(items);
        }
        // The whole list may have changed, so every cell is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SigninRewardItem item = mItems.get(position);
        holder.name.setText(item.name);
        // Cash rewards show the amount formatted as yuan followed by "元". Other rewards show a
        // count, so num 5 reads "x5".
        holder.num.setText(item.showCash ? AmountFormatter.formatYuan(item.num) + "元" : "x" + item.num);
        Glide.with(holder.itemView.getContext()).load(item.imgUrl).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView num;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sign_reward_image);
            name = itemView.findViewById(R.id.sign_reward_name);
            num = itemView.findViewById(R.id.sign_reward_num);
        }
    }
}
