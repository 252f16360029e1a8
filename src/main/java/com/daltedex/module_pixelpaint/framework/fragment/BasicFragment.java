/*
 * Base fragment that builds its root view and runs its setup hooks inside onCreateView. The root
 * comes from the layout returned by getLayoutResId, or from the default Fragment implementation
 * when that id is zero. getExtras then reads the arguments into canNext, and initWidget and
 * loadData run, so both hooks can already look up views. view, getView and getViewNullable search
 * mRootView and share one SparseArray cache that onDestroy clears. onResume, onPause,
 * onHiddenChanged and setUserVisibleHint each call a method on a before the superclass method.
 */
package com.daltedex.module_pixelpaint.framework.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.b.a;

public class BasicFragment extends Fragment {
    protected View mRootView;
    private SparseArray<View> views = new SparseArray<>();
    protected long onResumeTime;

    /**
     * Holds the result of getExtras; unlike the activity, a false value closes nothing here and is
     * only kept for subclasses to check. Starts as true.
     */
    protected boolean canNext = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutResId() == 0) {
            // With no layout id, the base Fragment supplies the root view, which may be null.
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getLayoutResId(), container, false);
        }

        // A fresh cache for each view creation, so views from an earlier hierarchy are not
        // returned.
        views = new SparseArray<>();
        canNext = getExtras(getArguments());

        initWidget();
        loadData();

        return mRootView;
    }


    @Override
    public void onResume() {
        a.a(this);
        super.onResume();
        onResumeTime = System.currentTimeMillis();
    }

    /**
     * 获取参数
     *
     * @return true:继续，false:关闭当前界面
     */
    protected boolean getExtras(Bundle in) {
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
    protected void loadData() {
    }

    public View view(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            // Lookups are scoped to this fragment's root rather than the whole activity, so the
            // same id inside another fragment is not found here.
            view = mRootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    @NonNull
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    @Nullable
    public <T extends View> T getViewNullable(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            views.put(id, view);
        }
        if (view == null) {
            return null;
        }
        return (T) view;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so that no cached view is held past this point.
        views.clear();
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        a.a(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        a.b(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
