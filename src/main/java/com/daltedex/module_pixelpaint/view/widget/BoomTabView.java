package com.daltedex.module_pixelpaint.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daltedex.module_pixelpaint.benefit.model.TabRandomBean;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBeanList;
import com.daltedex.module_pixelpaint.benefit.view.BenefitTabItemView;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import rx.Subscription;

/**
 * The row of random super-chip tabs. Tab i shows the server's chip at position i + 1; a position
 * the server did not send shows as already received.
 */
public class BoomTabView extends LinearLayout {

    static final int TAB_COUNT = 4;

    private Subscription mSubscription;

    public BoomTabView(Context context) {
        this(context, null);
    }

    public BoomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        for (int i = 0; i < TAB_COUNT; i++) {
            addView(new BenefitTabItemView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Shows the given chips; with none given, asks the server for them first. */
    public void bind(TabRandomBeanList list) {
        if (list == null) {
            refresh();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TabRandomBean bean = TabRandomBean.defaultValue();
            if (list.randomBeanList != null) {
                for (TabRandomBean candidate : list.randomBeanList) {
                    if (candidate != null && candidate.position == i + 1) {
                        bean = candidate;
                    }
                }
            }
            ((BenefitTabItemView) getChildAt(i)).bind(this, bean);
        }
    }

    public void refresh() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = ApiSevice.getInstance().getTabRandomSuperChips(new ApiSevice.ObserverCallBack<BaseResponse<TabRandomBeanList>>() {
            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onNext(BaseResponse<TabRandomBeanList> response) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    bind(response.result);
                }
            }
        });
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
