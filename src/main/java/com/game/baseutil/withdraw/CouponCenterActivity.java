/*
 * Coupon centre screen: onCreate finds the loading view and requests the coupon centre data with
 * the account's auth token, fetching on a network thread and handling the reply on the main
 * thread. A good reply hides the loading view and puts a new CouponCenterFragment holding the data
 * into the container. A bad reply or an error hides the loading view and shows a toast. Other code
 * can set the refresh flag so the next onResume loads again, and onDestroy drops any request still
 * running.
 */
package com.game.baseutil.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.baseutil.pages.PageNavigator;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.view.CouponCenterFragment;
import com.game.idiomhero.util.StatusBarHelper;
import com.game.matrix_crazygame.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The coupon centre: loads the player's coupons, activities and tasks from the game server and
 * shows them in {@link CouponCenterFragment}; reloads when the page asks, or on return from a
 * screen that may have changed them.
 */
public class CouponCenterActivity extends BaseFragmentActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private boolean mNeedRefresh;
    private View mLoadingView;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, as Android requires for
     * starting an activity from an application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this);
        setContentView(R.layout.activity_coupon_center);
        mLoadingView = findViewById(R.id.coupon_center_loading);
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one request made before leaving leads to a single
        // reload on return; the first onResume after onCreate loads nothing more unless the flag
        // was set.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            refreshData();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    /**
     * Each call adds a subscription and, on success, shows a new fragment that replaces the one in
     * the container; the loading view is only ever hidden here and never shown again, so later
     * reloads run without it.
     */
    public void refreshData() {
        mSubscriptions.add(NetHandler.createService(WithdrawService.class)
                .getCouponCenter(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<CouponCenterDataBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.w("CouponCenter", "load failed: %s", e.getMessage());
                        onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResponse<CouponCenterDataBean> response) {
                        // Only result code 2000 with a result and its user info counts as loaded;
                        // anything else is handled the same way as a network error.
                        if (response == null || response.resultCode != 2000 || response.result == null
                                || response.result.userInfo == null) {
                            onLoadFailed();
                            return;
                        }
                        mLoadingView.setVisibility(View.GONE);
                        PageNavigator.showFragment(getSupportFragmentManager(), R.id.fragment_container,
                                CouponCenterFragment.newInstance(response.result));
                    }
                }));
    }

    private void onLoadFailed() {
        mLoadingView.setVisibility(View.GONE);
        ToastUtil.showMessageInCenter(this, "网络异常，请稍候重试～");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes any pending request, so its callbacks no longer touch the views of
        // the destroyed activity.
        mSubscriptions.clear();
    }
}
