/* Stand-in for the naga ad SDK (com.convergemob.naga): an ad for an installed app (icon, title, package). The
   stand-in's app ad names the host app. */
package com.convergemob.naga.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AppNativeAd {

    /** Told when the advertised app gets installed; the host app already is. */
    public interface AdListener {
        void onAppInstalled();
    }

    private final Context context;

    AppNativeAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener listener) {
    }

    public Drawable getIcon() {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getTitle() {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(pm));
    }

    /** Clicks and impressions are reported to the ad server; there is none here. */
    public void onClicked(View view) {
    }

    public void onExposed(View view) {
    }
}
