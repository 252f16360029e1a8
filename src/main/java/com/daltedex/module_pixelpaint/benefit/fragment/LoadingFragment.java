/*
 * Shows a fixed loading layout as a fragment that takes no arguments and keeps no state; like the
 * error fragment, each lifecycle and visibility override first passes the fragment, and the flag
 * where there is one, to a before calling super.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.b.a;
import com.daltedex.module_pixelpaint.R;

public class LoadingFragment extends Fragment {

    public static LoadingFragment newInstance() {
        LoadingFragment fragment = new LoadingFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes get no parameters until the
        // fragment's container attaches the view.
        return inflater.inflate(R.layout.layout_loading, null);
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
    public void onResume() {
        a.a(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        a.b(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
