/*
 * A RecyclerView that owns its own rows, adapter and linear layout manager. refresh() requests
 * page 1 of up to PAGE_SIZE assets and, on a valid reply, replaces mAssets and redraws. Only one
 * request is in flight at a time, because each refresh cancels the previous one and detaching from
 * the window cancels the current one.
 */
package com.game.baseutil.withdraw.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.gamecenter.model.AssetDetails;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.game.baseutil.withdraw.CashFormatter;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The player's coin and cash history, newest first as the server lists it: one row per change
 * with its title, time and amount.
 */
public class PropertyHistoryRecyclerView extends RecyclerView {

    /**
     * Only the first page is ever requested, so at most this many rows are shown.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Changed only in onNext on the main thread, the same thread the adapter reads it on.
     */
    private final List<AssetDetails.Asset> mAssets = new ArrayList<>();
    private Subscription mSubscription;

    public PropertyHistoryRecyclerView(Context context) {
        this(context, null);
    }

    public PropertyHistoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads mAssets directly, so it must be told after every change to the list,
        // as onNext does.
        setAdapter(new Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_property_history, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                AssetDetails.Asset asset = mAssets.get(position);
                holder.title.setText(asset.title);
                holder.time.setText(asset.time);
                // showCash chooses between a formatted cash amount with the yuan suffix and a raw
                // coin count. For example, amount 50 with showCash false shows "+50金币".
                holder.amount.setText(asset.showCash ? "+" + CashFormatter.format(asset.amount) + "元"
                        : "+" + asset.amount + "金币");
            }

            @Override
            public int getItemCount() {
                return mAssets.size();
            }
        });
    }

    /** Loads the first page of the history again. */
    public void refresh() {
        // Cancelling the earlier request keeps a slower, older reply from overwriting the rows of
        // a newer one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = NetHandler.createService(GameCenterService.class)
                .getPropertyHistory(AccountUtil.getAuthToken(), 1, PAGE_SIZE, "v3")
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AssetDetails>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so the list keeps its current rows.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<AssetDetails> response) {
                        // Only a successful reply with a non-null asset list replaces the rows;
                        // anything else leaves them as they were.
                        if (response != null && response.resultCode == 2000 && response.result != null
                                && response.result.assetList != null) {
                            mAssets.clear();
                            mAssets.addAll(response.result.assetList);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending reply from updating a view that is no longer shown.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    static class Holder extends ViewHolder {
        final TextView title;
        final TextView time;
        final TextView amount;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.history_title);
            time = itemView.findViewById(R.id.history_time);
            amount = itemView.findViewById(R.id.history_amount);
        }
    }
}
