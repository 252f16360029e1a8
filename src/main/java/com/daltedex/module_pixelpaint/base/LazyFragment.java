/*
 * Delays data loading in a pager fragment until its view exists and the fragment is visible to the
 * user, then calls lazyLoad once for each view lifetime. onCreateView and setUserVisibleHint both
 * lead to isCanLoadData, so whichever of them comes last triggers the load. onDestroyView resets
 * both flags, so a recreated view loads again.
 */
package com.daltedex.module_pixelpaint.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPage 嵌套fragment 懒加载
 */
public abstract class LazyFragment extends PixelBaseFragment {

    protected Context mContext;
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected long onResumeTime = 0L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();
        return view;
    }

    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 是否可以加载数据
     * 可以加载数据的条件：
     * 1.视图已经初始化
     * 2.视图对用户可见
     */
    private void isCanLoadData() {
        // A visibility hint that arrives before the view exists is ignored here; onCreateView
        // checks the hint again later.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!isLoad) {
                lazyLoad();
            }
            // isLoad is set after lazyLoad, so later visible hints do nothing until onDestroyView
            // clears the flag.
            isLoad = true;
        }
    }

    /**
     * 记录onResume的时间
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeTime = System.currentTimeMillis();
    }

    protected abstract void lazyLoad();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mContext is null after detach, so subclasses must not use it from then on.
        mContext= null;
    }
    /**
     * 1.这是fragment是否初始化
     *
     * @return
     */
    protected boolean isInit() {
        return isInit;
    }

    /**
     * 2.fragment是否加载过
     *
     * @return
     */
    protected boolean isLoaded() {
        return isLoad;
    }
}
