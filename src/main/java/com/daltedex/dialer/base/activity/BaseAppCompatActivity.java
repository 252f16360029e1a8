package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Activities of the base library on the support AppCompatActivity.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, so each activity logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
}
