/*
 * Requests the prize history in initData and lays out one inflated text row per entry in
 * ll_history. It shows tv_empty instead when the list is null or empty. A network error, or an
 * answer lacking resultCode 2000 or a result, only shows a toast and leaves the list as it was.
 * The request's subscription is unsubscribed in onDestroy.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ToastUtil;

import rx.subscriptions.CompositeSubscription;

/** The pieces and prizes the player has received, newest as the server lists them. */
public class BenefitPrizeHistoryActivity extends BasicActivity {

    private final CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added for it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitPrizeHistoryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.benefit_activity_prize_history;
    }

    @Override
    protected void initWidget() {
        getView(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        mSubscription.add(ApiSevice.getInstance().getBenefitPrizeHistory(new ApiSevice.ObserverCallBack<BaseResponse<BenefitPrizeHistory>>() {
            @Override
            public void onError(Throwable error) {
                ToastUtil.showToast(BenefitPrizeHistoryActivity.this, "网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<BenefitPrizeHistory> response) {
                // Any one of these cases counts as an empty answer: a null response, a code other
                // than 2000, or a missing result. For example, resultCode 5000 shows the toast and
                // draws nothing.
                if (response == null || response.resultCode != 2000 || response.result == null) {
                    ToastUtil.showToast(BenefitPrizeHistoryActivity.this, "请求返回为空，请稍候重试");
                    return;
                }
                show(response.result);
            }
        }));
    }

    private void show(BenefitPrizeHistory history) {
        LinearLayout list = getView(R.id.ll_history);
        // Clearing first means a repeated call replaces the rows instead of adding to them.
        list.removeAllViews();
        boolean empty = history.history_list == null || history.history_list.isEmpty();
        // The empty note and the rows exclude each other: tv_empty is visible exactly when there
        // is nothing to list.
        getView(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (BenefitPrizeHistory.HistoryList item : history.history_list) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.benefit_item_prize_history, list, false);
            // Each row reads "desc  xcount", with the creation time on a second line; for example,
            // a count of 2 gives "x2". Because the fields are formatted with %s, a null field
            // prints as "null".
            row.setText(String.format("%s  x%s\n%s", item.desc, item.count, item.create_time));
            list.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.clear();
    }
}
