package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragments of the base library.
 */
public class BaseFragment extends Fragment {
}
