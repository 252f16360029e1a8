/*
 * Supplies one fragment per city page to a ViewPager, from a city list that updateCityList
 * replaces as a whole. getItem chooses a CloudFragment for a locked city when ads should show, and
 * a CityFragment otherwise, scrolling it to the bottom when it lies before the current page.
 * instantiateItem and destroyItem keep a map from position to live fragment for getFragment.
 * getItemPosition forces every page to be rebuilt after each data change.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.fragment.CityFragment;
import com.daltedex.module_pixelpaint.fragment.CloudFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<CityModel> mShowCityList = new ArrayList<>();
    private int mCurrentPosition;
    /**
     * Holds only pages that are currently instantiated; an entry is removed as soon as the pager
     * destroys that page.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * reach the pager. The position is set before notifyDataSetChanged so that pages rebuilt by
     * that call see it.
     */
    public void updateCityList(List<CityModel> showCityList, int currentPosition) {
        mCurrentPosition = currentPosition;
        mShowCityList.clear();
        mShowCityList.addAll(showCityList);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        String cityName = mShowCityList.get(position).cityName;
        CityModel cityModel = ModelManager.getInstance().getCityByName(cityName);
        // The model is looked up again by name; a null model falls through to CityFragment.
        // Example: lock type 1 with shouldShowAd true gives a CloudFragment, while lock type 0, or
        // no ads, gives a CityFragment.
        if (cityModel != null && cityModel.cityLockType != 0 && PixelPaintExpEntry.shouldShowAd()) {
            return CloudFragment.newInstance(position,cityName);
        } else {
            final CityFragment cityFragment = CityFragment.newInstance(position);

            // Pages before the current one open scrolled to the bottom. For example, with
            // mCurrentPosition 3, page 1 is scrolled down and page 4 is not.
            if (position < mCurrentPosition) {
                cityFragment.scrollToBottom();
            }
            return cityFragment;
        }
    }

    /**
     * 通过该回调获得Fragment实例
     * @param container
     * @param position
     * @return
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentStatePagerAdapter may hand back an existing fragment instead of calling getItem,
        // so recording it here covers both new and reused pages.
        Fragment fragment = (Fragment) super.instantiateItem(container,position);
        mFragments.put(position,fragment);
        return fragment;
    }

    /**
     * 当Fragment销毁时回调该方法
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container,position,object);
        mFragments.remove(position);
    }

    @Override
    public int getCount() {
        return mShowCityList == null ? 0 : mShowCityList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
        // replaced city list never leaves stale fragments on screen.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Tracks the page the pager currently shows; getItem uses it to decide scrolling, and
        // updateCityList can overwrite it.
        mCurrentPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * 获取当前的position，默认为0
     *
     * @return
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 根据index获取Fragment
     *
     * @param position
     * @return
     */
    @Nullable
    public Fragment getFragment(int position) {
        // Returns null when no page is alive, when the position is outside 0 to getCount()-1, or
        // when that page has been destroyed.
        if (mFragments == null || mFragments.size() <= 0) {
            return null;
        }
        return checkPositionLegal(position) ? mFragments.get(position) : null;
    }

    private boolean checkPositionLegal(int position) {
        return position >= 0 && position < getCount();
    }
}
