package com.daltedex.dialer.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Activities of the base library on the support FragmentActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
