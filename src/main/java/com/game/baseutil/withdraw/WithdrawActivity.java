/*
 * Shows the withdraw screen and drives one withdrawal. Every resume fetches the withdraw status,
 * and bind() turns the reply into Option rows in a fixed order and keeps the earlier choice where
 * an equal row still exists. mModel and mSelected are shared by the click path, which runs
 * onWithdrawClick, then showCouponProgress or confirmAccount, then requestWithdraw, then
 * WithdrawResultActivity. Both network calls go into mSubscriptions, which onDestroy clears so
 * that late replies are not delivered to a finished screen.
 */
package com.game.baseutil.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.util.ClickUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.withdraw.model.BigExchangeItem;
import com.game.baseutil.withdraw.model.TaskItem;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.game.baseutil.withdraw.view.AlipayDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawProgressDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawResultActivity;
import com.game.idiomhero.util.StatusBarHelper;
import com.game.matrix_crazygame.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The withdraw screen: cash, coins and coupons, and the amounts that can be withdrawn (small
 * exchanges, today's task of the task list, big exchanges). Withdrawing an amount that needs more
 * coupons than held opens the coupon progress dialog; otherwise the account is confirmed and the
 * request goes to the server, then the result page opens.
 */
public class WithdrawActivity extends BaseFragmentActivity {

    /**
     * Chosen by payType() and passed to the account dialog, the request's accountType and the
     * result page.
     */
    static final int PAY_TYPE_WEIXIN = 1;
    static final int PAY_TYPE_ALIPAY = 2;

    /**
     * Holds the status and withdraw subscriptions. Each fetchStatus adds one more, and all of them
     * are unsubscribed together in onDestroy.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Rebuilt on every bind in this order: small exchanges, then at most one task, then big
     * exchanges. The cells follow the same order, and the first entry is the default selection.
     */
    private final List<Option> mOptions = new ArrayList<>();
    /**
     * Stays null until the first status reply that passes the checks in onNext; onWithdrawClick
     * does nothing until then.
     */
    private WithdrawInfoModel mModel;
    /**
     * Must be one of the objects in mOptions or null, because select() matches cells to it by
     * identity of their tag.
     */
    private Option mSelected;
    private TextView mCashView;
    private TextView mCouponView;
    private TextView mAccountView;
    private LinearLayout mAmountsView;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, such as an application
     * context, which Android requires to start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this);
        setContentView(R.layout.activity_withdraw);
        mCashView = findViewById(R.id.withdraw_cash);
        mCouponView = findViewById(R.id.withdraw_coupons);
        mAccountView = findViewById(R.id.withdraw_account);
        mAmountsView = findViewById(R.id.withdraw_amounts);
        findViewById(R.id.withdraw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.withdraw_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports as too quick are dropped, so a single
                // press cannot start the withdraw path twice.
                if (!ClickUtils.isFastClick()) {
                    onWithdrawClick();
                }
            }
        });
        StatRecorder.recordEvent("Path_withdraw_cash", "withdraw_page_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume refreshes cash, coins and coupons after the player returns from
        // the result page or from any other screen.
        fetchStatus();
    }

    private void fetchStatus() {
        // A failed call or a failing reply only shows the network toast and keeps whatever the
        // last successful bind drew.
        mSubscriptions.add(NetHandler.createService(WithdrawService.class)
                .getWithdrawStatus(AccountUtil.getAuthToken(), 6)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(WithdrawActivity.this, "网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawInfoModel> response) {
                        // Only result code 2000 with a non-null result is treated as success.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessageInCenter(WithdrawActivity.this, "网络异常，请稍候重试～");
                            return;
                        }
                        bind(response.result);
                    }
                }));
    }

    private void bind(WithdrawInfoModel model) {
        mModel = model;
        WithdrawHelper.loadWatchVideoConfig(model);
        mCashView.setText(getString(R.string.withdraw_cash, CashFormatter.format(model.allCash)));
        ((TextView) findViewById(R.id.withdraw_coins)).setText(getString(R.string.withdraw_coins, model.coins));
        mAccountView.setText(TextUtils.isEmpty(accountName()) ? getString(R.string.withdraw_no_account)
                : getString(R.string.withdraw_account, accountName()));
        // Cleared first so that repeated resumes replace the rows instead of appending duplicates.
        mOptions.clear();
        if (model.smallExchangeList != null) {
            for (WithdrawInfoModel.ExchangeInfo info : model.smallExchangeList) {
                mOptions.add(new Option(info.amount, info.needCouponNum, info.id, 0, "small_exchange"));
            }
        }
        // parseData and ellipsisData run on the task list before its tasks are read. Only the
        // first task that is can-do or in progress becomes an option; its id is the task list's id
        // and its taskId is the task's own.
        if (model.taskListInfo != null && model.taskListInfo.tasks != null) {
            model.taskListInfo.parseData();
            model.taskListInfo.ellipsisData();
            for (TaskItem task : model.taskListInfo.tasks) {
                if (task.status == TaskItem.STATUS_CAN_DO || task.status == TaskItem.STATUS_ING) {
                    mOptions.add(new Option(task.cash, task.needCouponCnt, model.taskListInfo.id, task.taskId, "task"));
                    break;
                }
            }
        }
        if (model.bigExchangeList != null) {
            for (BigExchangeItem item : model.bigExchangeList) {
                // Big exchanges carry no coupon need and ids of 0, so onWithdrawClick checks only
                // the cash balance for them.
                mOptions.add(new Option(item.amount, 0, 0, 0, "big_exchange"));
            }
        }
        // The new Options are fresh objects, so the earlier choice is found by value with sameAs.
        // For example, a chosen small exchange (100, id 3) still matches the new (100, id 3,
        // taskId 0, "small_exchange") row after a resume. If several rows match, the last one
        // wins.
        Option previous = mSelected;
        mSelected = null;
        mAmountsView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Option option : mOptions) {
            TextView cell = (TextView) inflater.inflate(R.layout.item_withdraw_amount, mAmountsView, false);
            cell.setText(option.needCoupons > 0
                    ? getString(R.string.withdraw_amount_coupons, CashFormatter.format(option.amount), option.needCoupons)
                    : getString(R.string.withdraw_amount, CashFormatter.format(option.amount)));
            cell.setTag(option);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(option);
                }
            });
            mAmountsView.addView(cell);
            if (previous != null && previous.sameAs(option)) {
                mSelected = option;
            }
        }
        // Falls back to the first option. With no options, select(null) leaves every cell
        // unselected and onWithdrawClick returns early.
        select(mSelected != null ? mSelected : mOptions.isEmpty() ? null : mOptions.get(0));
        showCoupons();
    }

    private void showCoupons() {
        mCouponView.setText(getString(R.string.withdraw_coupons, mModel.couponNum));
    }

    private void select(Option option) {
        mSelected = option;
        for (int i = 0; i < mAmountsView.getChildCount(); i++) {
            View cell = mAmountsView.getChildAt(i);
            // Compares by reference, so only the cell whose tag is this exact Option is selected.
            cell.setSelected(cell.getTag() == option);
        }
    }

    /**
     * An Alipay name takes precedence. The WeChat nickname is used only while weixinReachLimit is
     * false; otherwise null means there is no usable account.
     */
    private String accountName() {
        if (!TextUtils.isEmpty(mModel.alipayName)) {
            return mModel.alipayName;
        }
        return mModel.weixinReachLimit ? null : mModel.weixinNickName;
    }

    /**
     * Agrees with accountName(): Alipay whenever an Alipay name exists. When neither account is
     * usable, confirmAccount stops before this value is used.
     */
    private int payType() {
        return TextUtils.isEmpty(mModel.alipayName) ? PAY_TYPE_WEIXIN : PAY_TYPE_ALIPAY;
    }

    private void onWithdrawClick() {
        if (mModel == null || mSelected == null) {
            return;
        }
        StatRecorder.recordExtraEvent("Path_withdraw_cash", "withdraw_click", "amount", mSelected.amount);
        // Checks run in order: cash, then coupons, then account. For example, allCash 50 against
        // amount 100 shows the low-balance toast. allCash 200 with needCoupons 5 and couponNum 3
        // opens the progress dialog instead.
        if (mModel.allCash < mSelected.amount) {
            ToastUtil.showMessageInCenter(this, "余额不足，快去赚金币吧～");
        } else if (mModel.couponNum < mSelected.needCoupons) {
            showCouponProgress(mSelected);
        } else {
            confirmAccount(mSelected);
        }
    }

    /**
     * The dialog starts from the needed and held coupon counts. onCouponsChanged writes the new
     * count into mModel, so the screen and the next click see it. onWithdraw goes straight to
     * confirmAccount with the same option.
     */
    private void showCouponProgress(final Option option) {
        String title = getString(R.string.withdraw_amount, CashFormatter.format(option.amount));
        WithdrawProgressDialogFragment.newInstance(title, option.needCoupons, mModel.couponNum,
                new WithdrawProgressDialogFragment.WithdrawProgressListener() {
                    @Override
                    public void onCouponsChanged(int count, boolean isFinish) {
                        mModel.couponNum = count;
                        showCoupons();
                    }

                    @Override
                    public void onEvent(int event) {
                        StatRecorder.recordExtraEvent("Path_withdraw_cash", "coupon_progress_event", "event", event);
                    }

                    @Override
                    public void onWithdraw() {
                        confirmAccount(option);
                    }

                    @Override
                    public void onClose() {
                    }
                }).show(getSupportFragmentManager(), "withdraw_progress");
    }

    /**
     * An empty account name ends here with a toast. In the dialog, the bottom button sends the
     * request, and the middle button only tells the player that changing the account goes through
     * customer service.
     */
    private void confirmAccount(final Option option) {
        final String account = accountName();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showMessageInCenter(this, getString(R.string.withdraw_no_account));
            return;
        }
        final int payType = payType();
        AlipayDialogFragment.newInstance(payType, option.amount, account, new DialogOnClickListener() {
            @Override
            public void onBottomClick() {
                requestWithdraw(option, payType);
            }

            @Override
            public void onMidButtonOneClick() {
                ToastUtil.showMessageInCenter(WithdrawActivity.this, "如需更换提现账号，请联系客服");
            }
        }).show(getSupportFragmentManager(), "withdraw_account");
    }

    private void requestWithdraw(final Option option, final int payType) {
        // Option.type, id and taskId tell the server which row is being withdrawn; accountType is
        // the string form of payType.
        WithdrawParam param = WithdrawParam.create(option.amount, option.type, option.id, option.taskId);
        param.accountType = payType == PAY_TYPE_ALIPAY ? "alipay" : "weixin";
        // highRisk and rewardCoupons are read now and captured, so the result page uses the model
        // as it was when the request was sent, even if a later bind replaces mModel.
        final boolean highRisk = WithdrawHelper.isHighRisk(mModel);
        // Only a task option passes the task-finish coupon reward to the result page; other types
        // pass 0.
        final int rewardCoupons = "task".equals(option.type) ? mModel.finishTaskRewardCouponCnt : 0;
        // The _ts query is the current time in whole seconds.
        mSubscriptions.add(NetHandler.createService(WithdrawService.class)
                .requestWithdraw(AccountUtil.getAuthToken(), System.currentTimeMillis() / 1000, param)
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessageInCenter(WithdrawActivity.this, "网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<JsonObject> response) {
                        // A null reply gets the network toast. A code other than 2000 shows the
                        // server's errMsg, or a generic failure text when errMsg is empty. Success
                        // opens the result page with the inverse of highRisk.
                        if (response == null) {
                            ToastUtil.showMessageInCenter(WithdrawActivity.this, "网络异常，请稍候重试～");
                        } else if (response.resultCode != 2000) {
                            ToastUtil.showMessageInCenter(WithdrawActivity.this,
                                    TextUtils.isEmpty(response.errMsg) ? "提现失败，请稍候重试～" : response.errMsg);
                        } else {
                            WithdrawResultActivity.start(WithdrawActivity.this, !highRisk, payType, rewardCoupons);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.clear();
    }

    /** One amount that can be withdrawn, with the coupons it needs and how the server knows it. */
    static final class Option {
        /**
         * amount is compared with allCash in onWithdrawClick, and needCoupons with couponNum.
         */
        final int amount;
        final int needCoupons;
        final int id;
        final int taskId;
        final String type;

        Option(int amount, int needCoupons, int id, int taskId, String type) {
            this.amount = amount;
            this.needCoupons = needCoupons;
            this.id = id;
            this.taskId = taskId;
            this.type = type;
        }

        /**
         * needCoupons is left out of the comparison, so a row whose coupon need changed between
         * fetches still counts as the same choice. type must not be null; bind always passes a
         * literal.
         */
        boolean sameAs(Option other) {
            return amount == other.amount && id == other.id && taskId == other.taskId && type.equals(other.type);
        }
    }
}
