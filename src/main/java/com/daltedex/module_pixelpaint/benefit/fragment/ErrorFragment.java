/*
 * Shows a fixed network-error layout as a fragment that takes no arguments and keeps no state;
 * each of its four lifecycle and visibility overrides passes the fragment, plus the flag where
 * there is one, to a before calling the superclass.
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

public class ErrorFragment extends Fragment {

    public static ErrorFragment newInstance() {
        ErrorFragment fragment = new ErrorFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, no layout parameters can be built from the XML root's layout_
        // attributes, so those attributes are dropped until the container adds the view.
        return inflater.inflate(R.layout.layout_net_error, null);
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
