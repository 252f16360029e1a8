/*
 * Shows a fixed list of prebuilt views as ViewPager pages. Each page object is the view itself: it
 * is added to the container when instantiated and removed when destroyed, so isViewFromObject can
 * match by identity.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideDialogPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    /**
     * The list is kept by reference, not copied, so getCount reads its current size each time.
     */
    public GuideDialogPagerAdapter(List viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // The same view is returned as the page key, which is what makes the identity check in
        // isViewFromObject hold.
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
