package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the app's own activities. Subclasses run their own set-up after setContentView, so
 * onCreate here does nothing beyond the base class.
 */
public class TPBaseAppCompatActivity extends BaseAppCompatActivity {
}
