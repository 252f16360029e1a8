/* Stand-in for the Tencent GDT ad SDK (com.qq.e): the stand-in's own helper. Requests fill on the main looper with
   an ad made from the request (title "Ad <placement id>", empty image URLs, ECPM level 100); a request without an
   app id or placement id gets AdError. */
package com.qq.e.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public final class StandInAds {

    public static final int ERROR_NO_APP_ID = 1000;
    public static final int ERROR_NO_PLACEMENT = 1001;
    /** ECPM level of every fill, in cents; the stand-in has no auction. */
    public static final String ECPM_LEVEL = "100";

    private StandInAds() {
    }

    /** Null when the request can fill. */
    public static AdError check(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(ERROR_NO_APP_ID, "empty app id");
        }
        return TextUtils.isEmpty(posId) ? new AdError(ERROR_NO_PLACEMENT, "empty placement id") : null;
    }

    public static String title(String posId) {
        return "Ad " + posId;
    }

    public static String description(String posId) {
        return "Placement " + posId;
    }

    public static TextView titleView(Context context, String posId) {
        TextView view = new TextView(context);
        view.setText(title(posId));
        return view;
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Runs onShown once, when the view is first attached to a window. */
    public static void whenShown(View view, final Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
