/*
 * Configures Glide's generated app module. On Huawei devices below API 23 it swaps in a
 * connectivity monitor factory whose monitors do nothing, and it turns off manifest module
 * parsing.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule{

    private static final String MANUFACTURER_HUAWEI = "huawei";


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // Disable Glide's network connectivity monitor on Huawei devices below Android 6.0
        if(needDisableNetCheck()){
            Log.i("glide", "huawei 5.0 disable net monitor");
            builder.setConnectivityMonitorFactory(new NoConnectivityMonitorFactory());
        }
    }

    private boolean needDisableNetCheck(){
        // The manufacturer match ignores case, so "HUAWEI" and "Huawei" both qualify.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_HUAWEI)){
            return true;
        }
        return false;
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip modules declared in the manifest.
        return false;
    }
}
