/*
 * Shows the debug layout, whose button with id btn closes the screen.
 */
package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;

public class DebugActivity extends BasicActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // super.initWidget runs first so the base class finishes its setup before the click
        // listener is attached.
        getView(R.id.btn).setOnClickListener(v -> finish());
    }
}
