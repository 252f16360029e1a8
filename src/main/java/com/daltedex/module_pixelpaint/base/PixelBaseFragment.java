/*
 * Turns lifecycle events and pager visibility hints into onFragmentVisible and onFragmentInvisible
 * calls, which log and set isVisible. Resume and pause report a change only when the fragment's
 * own hint, its parent's hint (if it has a parent) and its hidden state all say it is shown.
 * setUserVisibleHint reports only while the fragment is resumed, leaving hints that arrive earlier
 * to onResume.
 */
package com.daltedex.module_pixelpaint.base;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.framework.fragment.BasicFragment;

/**
 * 监听Fragment的显示
 */
public class PixelBaseFragment extends BasicFragment implements IFragmentPageVisible {

    protected boolean isVisible = false;

    @Override
    public void onFragmentInvisible() {
        TLog.i(PixelBaseFragment.class, "%s FragmentInvisible", this);
        isVisible = false;
    }

    @Override
    public void onFragmentVisible() {
        TLog.i(PixelBaseFragment.class, "%s FragmentVisible", this);
        isVisible = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A child fragment counts as visible only if its parent's hint is also true; with no
        // parent, only its own hint and its hidden state decide.
        if (getUserVisibleHint() && (getParentFragment() == null || getParentFragment().getUserVisibleHint()) && !isHidden()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checks the same conditions as onResume, so the invisible call on pause pairs with the
        // visible call made on resume.
        if (getUserVisibleHint() && (getParentFragment() == null || getParentFragment().getUserVisibleHint()) && !isHidden()) {
            onFragmentInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, the hint is only stored, and the next onResume reports it.
        if (isResumed()) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }
}
