/*
 * Shows a row of three equal-width tab views. Each tab is bound to the server entry whose position
 * matches its place (1 to 3), or to TabRandomBean's default value when no entry matches. Given no
 * list, bind asks the server first and then binds again with the answer; refresh does the same.
 */
package com.daltedex.module_pixelpaint.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daltedex.module_pixelpaint.benefit.model.TabRandomBean;
import com.daltedex.module_pixelpaint.benefit.model.TabRandomBeanList;
import com.daltedex.module_pixelpaint.benefit.view.BenefitTabItemView;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

/**
 * The row of random super-chip tabs under the magic-piece panel: one tab per place (positions
 * 1 to SLOTS); a place the server leaves out shows as already received.
 */
public class BoomTabView extends LinearLayout {

    private static final int SLOTS = 3;

    public BoomTabView(Context context) {
        this(context, null);
    }

    public BoomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        for (int i = 0; i < SLOTS; i++) {
            // Zero width with weight 1 splits the row evenly among the three tabs.
            addView(new BenefitTabItemView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Shows the given tabs, or fetches them first when there are none. */
    public void bind(TabRandomBeanList list) {
        if (list == null) {
            ApiSevice.getInstance().getTabRandomSuperChips(new ApiSevice.ObserverCallBack<BaseResponse<TabRandomBeanList>>() {
                @Override
                public void onNext(BaseResponse<TabRandomBeanList> response) {
                    // Only a response with resultCode 2000 and a non-null result is shown; any
                    // other answer, like an error, leaves the tabs as they were.
                    if (response != null && response.resultCode == 2000 && response.result != null) {
                        bind(response.result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TabRandomBean bean = null;
            // A null entry list leaves every tab on the default value.
            if (list.randomBeanList != null) {
                for (TabRandomBean each : list.randomBeanList) {
                    // The scan does not stop at a match, so if two entries share a position the
                    // later one wins.
                    if (each != null && each.position == i + 1) {
                        bean = each;
                    }
                }
            }
            ((BenefitTabItemView) getChildAt(i)).bind(this, bean != null ? bean : TabRandomBean.defaultValue());
        }
    }

    public void refresh() {
        bind(null);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Passes the flag down so the tabs accept or ignore clicks along with the row.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }
}
