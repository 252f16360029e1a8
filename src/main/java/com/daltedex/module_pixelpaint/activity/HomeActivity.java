/*
 * Opens the module's home screen from any context and gives it its layout. On first creation it
 * adds a single HomeFragment to home_container under the tag "home".
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Context;
import android.content.Intent;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.fragment.HomeFragment;
import com.daltedex.module_pixelpaint.framework.activity.BasicActivity;

/**
 * The screen of the module's city-map home: it holds HomeFragment.
 */
public class HomeActivity extends BasicActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // A context that is not an Activity, such as the application context, has no task of its
        // own, so Android needs FLAG_ACTIVITY_NEW_TASK to start the screen from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pixel_home;
    }

    @Override
    protected void initWidget() {
        // After recreation the fragment manager brings back the tagged fragment itself, so
        // checking the tag first keeps a second HomeFragment from being stacked on it.
        if (getSupportFragmentManager().findFragmentByTag("home") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, new HomeFragment(), "home")
                    .commit();
        }
    }
}
