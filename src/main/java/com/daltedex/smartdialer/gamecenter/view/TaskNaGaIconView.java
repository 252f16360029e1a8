/*
 * Shows one task row whose action area shows a countdown, a daily-limit label, a refresh button or
 * a streamed icon ad. bind picks the state from the task counts and from a cooldown. The cooldown
 * is measured from the last ad click, which is stored in preferences. requestStreamAd loads the ad
 * into mAdContainer. Its listener moves the row to the refresh state on failure and records the
 * click time when the ad is clicked. mIconStatus is shared with the static click listener, and
 * onDestroy releases the presenter, the loaded material and the timer.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.baseutil.withdraw.model.CouponCenterDataBean;
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean;
import com.game.matrix_crazygame.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class TaskNaGaIconView extends ConstraintLayout {

    private static final int STATUS_SHOW_ICON = 4;
    private static final int STATUS_ICON_WAITING = 5;
    private static final int STATUS_ICON_LIMIT = 6;
    private static final int STATUS_ICON_REFRESH = 7;

    /**
     * Package-private so the static NaGaIconClickListener can read it; bind, the timer callback
     * and the ad listener all overwrite it.
     */
    int mIconStatus = STATUS_SHOW_ICON;

    private AdContainer mAdContainer;
    private TextView mClickIconAction;
    private IEmbeddedMaterial mMaterial;
    private CountDownTimerUtil mIconTimerUtil;

    /**
     * Preference key holding the server time of the last icon-ad click, written in onAdClick; bind
     * measures the cooldown from it.
     */
    private static final String KEY_ICON_AD_MILLIS_IN_FUTURE = "key_icon_ad_millis_in_future";

    public TaskNaGaIconView(Context context) {
        this(context, null);
    }

    public TaskNaGaIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskNaGaIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_task_click_icon, this);
    }

    private boolean naGaShowing;

    public boolean isNaGaShowing() {
        return naGaShowing;
    }

    public void setNaGaShowing(boolean naGaShowing) {
        this.naGaShowing = naGaShowing;
    }

    /**
     * Returns before touching any view when bean.detail is null, leaving the row as it was. Views
     * are looked up and the listener is set on every call, so bind can be repeated on the same
     * view.
     */
    public void bind(CouponCenterDataBean parentBean, CouponCenterTaskInfoBean bean, int index) {
        if (bean.detail == null) {
            return;
        }

        mClickIconAction = findViewById(R.id.tv_action);
        mClickIconAction.setOnClickListener(new NaGaIconClickListener(this));

        TextView txtTitle = findViewById(R.id.tv_title);
        TextView txtSubTitle = findViewById(R.id.tv_title_sub);
        mAdContainer = findViewById(R.id.icon_ad_container);

        if (index == parentBean.taskList.size() - 1) {
            findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        }

        String itemTitle = bean.title + "(" + bean.detail.alreadyNum + "/" + bean.detail.dailyLimit + ")";
        SpannableStringBuilder ssb = new SpannableStringBuilder(itemTitle);
        // indexOf finds the first '(' and '/'. With title "Watch" and 3 of 5 done, "Watch(3/5)"
        // gives 5 and 7, and the span colours only "3", the done count.
        int indexLeft = itemTitle.indexOf('(');
        int indexRight = itemTitle.indexOf('/');
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3F19"));
        ssb.setSpan(foregroundColorSpan, indexLeft + 1, indexRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTitle.setText(ssb);
        txtSubTitle.setText(bean.subTitle);

        boolean limit = false;
        // Any one of three conditions puts the row in the limit state: the whole centre is capped,
        // this task is capped, or the done count is at or above dailyLimit.
        if (parentBean.isCouponMax || bean.isCouponMax || bean.detail.alreadyNum >= bean.detail.dailyLimit) {
            limit = true;
        }

        if (limit) {
            // A countdown from an earlier bind is cancelled so that its onFinish cannot request an
            // ad after the row has switched to the limit state.
            if (mIconTimerUtil != null) {
                mIconTimerUtil.cancel();
            }
            mIconStatus = STATUS_ICON_LIMIT;
            mAdContainer.setVisibility(View.INVISIBLE);
            mClickIconAction.setVisibility(View.VISIBLE);
            mClickIconAction.setText("明日再来");
            mClickIconAction.setBackgroundResource(R.drawable.task_item_btn_bg_disable);
        } else {
            long currentTime = ServerTimeHelper.getServerTime();
            long lastIconActionTime = PrefUtil.getKeyLong(KEY_ICON_AD_MILLIS_IN_FUTURE, 0L);
            // Take a last click at 1,000,000 ms, an interval of 30 s and a server time of
            // 1,010,000 ms: 1,000,000 + 30,000 − 1,010,000 = 20,000 ms, a 20 s countdown. With no
            // stored click the default 0 makes this negative, and the ad is requested at once.
            long millisInFuture = lastIconActionTime + bean.detail.interval * 1000L - currentTime;
            if (millisInFuture > 0) {
                // Caps the wait at one interval; this applies when the stored click time is later
                // than the current server time.
                if (millisInFuture > bean.detail.interval * 1000L) {
                    millisInFuture = bean.detail.interval * 1000L;
                }

                if (mIconTimerUtil != null) {
                    mIconTimerUtil.cancel();
                }

                mIconTimerUtil = new CountDownTimerUtil(millisInFuture, 1000L);
                mIconTimerUtil.setOnTimerCallBack(new CountDownTimerUtil.TimerCallBack() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mClickIconAction.setVisibility(View.VISIBLE);
                        mClickIconAction.setText(millisUntilFinished / 1000 + "s");
                        mClickIconAction.setBackgroundResource(R.drawable.task_item_btn_bg_disable);
                    }

                    @Override
                    public void onFinish() {
                        // When the cooldown ends the ad is requested directly, and requestStreamAd
                        // moves the status to STATUS_SHOW_ICON.
                        requestStreamAd();
                    }
                });
                mIconTimerUtil.start();
                mIconStatus = STATUS_ICON_WAITING;
            } else {
                requestStreamAd();
            }
        }
    }

    /**
     * The presenter is set to null, so a later requestStreamAd builds a new one; the timer is only
     * cancelled.
     */
    public void onDestroy() {
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }

        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }

        if (mIconTimerUtil != null) {
            mIconTimerUtil.cancel();
        }
    }

    private EmbededAdPresenter embededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;

    /**
     * Clicks act only in STATUS_ICON_REFRESH, so taps during a countdown, in the limit state or
     * while an ad is shown are ignored.
     */
    private static class NaGaIconClickListener implements View.OnClickListener {
        final TaskNaGaIconView owner;

        NaGaIconClickListener(TaskNaGaIconView owner){
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (owner.mIconStatus == STATUS_ICON_REFRESH) {
                owner.requestStreamAd();
            }
        }
    }

    /**
     * Shows the ad container and hides the action text before loading. The presenter and the
     * custom material view are created once and reused when the timer or the refresh button calls
     * this again.
     */
    final void requestStreamAd() {
        mIconStatus = STATUS_SHOW_ICON;

        mAdContainer.setVisibility(View.VISIBLE);
        mClickIconAction.setVisibility(View.GONE);

        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(AdsConstant.AD_NAGA_ICON_TU);
        }

        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_task_naga_icon);
        }

        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

                // Results that arrive after the hosting activity is gone are dropped without
                // touching any view.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }

                // The previous material is destroyed before a new one replaces it, so at most one
                // material is kept alive at a time.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }

                if (material instanceof IEmbeddedMaterial) {
                    mAdContainer.setVisibility(View.VISIBLE);

                    mMaterial = (IEmbeddedMaterial) material;
                    // The icon view is looked up inside mAdContainer rather than in this row's own
                    // layout. Only IEmbeddedMaterial results get an icon loaded.
                    ImageView imageView = mAdContainer.findViewById(R.id.custom_naga_icon);
                    Glide.with(getContext()).load(mMaterial.getIconUrl()).priority(Priority.HIGH).into(imageView);
                }
            }

            @Override
            public void onFetchAdFailed() {

                // On failure the container is hidden and the action text becomes a refresh button.
                // STATUS_ICON_REFRESH is what lets NaGaIconClickListener retry.
                mAdContainer.setVisibility(View.GONE);

                if (mClickIconAction != null) {
                    mIconStatus = STATUS_ICON_REFRESH;

                    mClickIconAction.setVisibility(View.VISIBLE);
                    mClickIconAction.setText("刷新一下");
                    mClickIconAction.setBackgroundResource(R.drawable.task_item_btn_bg);
                }

            }

            @Override
            public void onAdClick() {
                // The stored click time starts the cooldown that the next bind turns into a
                // countdown.
                naGaShowing = true;
                PrefUtil.setKey(KEY_ICON_AD_MILLIS_IN_FUTURE, ServerTimeHelper.getServerTime());
                StatRec.record("path_coupon_center", "naga_icon_click");
            }

            @Override
            public void onAdDisable() {
            }
        });
    }
}
