/*
 * Stand-in for the AppLog SDK's auto-tracker: clicks and page (fragment) visits become AppLog
 * events; nothing is shown or sent.
 */
package com.bytedance.applog.tracker;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class Tracker {
    private static final Map<Object, Long> sPageStart = new WeakHashMap<>();
    private static float sTouchX = -1;
    private static float sTouchY = -1;

    private Tracker() {
    }

    public static void onClick(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        AppLog.onEventV3("click", json("element", name, "page", view.getContext().getClass().getName(),
                "touch_x", sTouchX, "touch_y", sTouchY));
    }

    /** Remembers where the last touch ended; the next click carries it. */
    public static synchronized void dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            sTouchX = event.getRawX();
            sTouchY = event.getRawY();
        }
    }

    public static synchronized void onResume(Object fragment) {
        sPageStart.put(fragment, System.currentTimeMillis());
    }

    /** Records the visit of a page that was resumed, with its duration. */
    public static synchronized void onPause(Object fragment) {
        Long start = sPageStart.remove(fragment);
        if (start != null) {
            AppLog.onEventV3("page_view", json("page", fragment.getClass().getName(),
                    "duration_ms", System.currentTimeMillis() - start));
        }
    }

    public static void onHiddenChanged(Object fragment, boolean hidden) {
        if (hidden) {
            onPause(fragment);
        } else {
            onResume(fragment);
        }
    }

    public static void setUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        onHiddenChanged(fragment, !isVisibleToUser);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
