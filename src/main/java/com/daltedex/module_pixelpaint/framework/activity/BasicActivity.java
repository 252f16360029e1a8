/*
 * Base activity that runs a fixed startup sequence and caches view lookups. onCreate first asks
 * getExtras whether the Intent is usable and finishes at once if it is not. Otherwise it inflates
 * the layout from getLayoutResId when that id is non-zero, then calls initWidget and then
 * initData, so both hooks can rely on the content view already being set. view, getView and
 * getViewNullable share one SparseArray cache keyed by view id, and destroy empties it once the
 * activity stops while finishing. onResume records a timestamp, and a back press may open
 * BenefitCenterActivity2 before the normal back handling.
 */
package com.daltedex.module_pixelpaint.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;

public class BasicActivity extends BaseAppCompatActivity {
    /**
     * Cache from view id to View; replaced with a fresh array in onCreate and emptied in destroy.
     */
    private SparseArray<View> views = new SparseArray<>();

    /**
     * Wall-clock milliseconds of the latest onResume, for subclasses to measure time on screen.
     */
    protected long onResumeTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result ends the activity before any layout is set, and the return stops the init
        // hooks from running on a finishing activity.
        if (!getExtras(getIntent())) {
            finish();
            return;
        }
        // Zero means the subclass sets its own content, so nothing is inflated here.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        views = new SparseArray<>();
        initWidget();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeTime = System.currentTimeMillis();
    }

    /**
     * 获取参数
     *
     * @return true:继续，false:关闭当前界面
     */
    protected boolean getExtras(Intent in) {
        return true;
    }

    /**
     * 布局ID
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 初始化控件
     */
    protected void initWidget() {

    }

    /**
     * 加载数据
     */
    protected void initData() {

    }

    public View view(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            // A miss searches the hierarchy; a null result is also stored, but since get then
            // returns null again, the search repeats on the next call.
            view = findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    @NonNull
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    @Nullable
    public <T extends View> T getViewNullable(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = findViewById(id);
            views.put(id, view);
        }
        if (view == null) {
            return null;
        }
        return (T) view;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing activity clears its cache; a stop on the way to the background keeps
        // the cached views for the next start.
        if (isFinishing()) {
            destroy();
        }
    }

    /** Public, as the platform's own (no-op) Context.destroy() that it overrides. */
    @Override
    public void destroy() {
        views.clear();
    }

    public void onBackPressed() {
        try {
            // When canShowBenefit allows it, BenefitCenterActivity2 is started and the normal back
            // handling still runs afterwards; an exception from either falls back to a plain
            // finish, and a second failure is ignored.
            if (PixelPaintExpEntry.canShowBenefit()) {
                BenefitCenterActivity2.start(this);
            }
            super.onBackPressed();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception e2) {
            }
        }
    }



}
