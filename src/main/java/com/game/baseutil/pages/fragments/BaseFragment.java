package com.game.baseutil.pages.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the withdraw and coupon screens.
 */
public class BaseFragment extends Fragment {
}
