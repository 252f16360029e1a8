/*
 * Stand-in for the AppLog SDK's auto-tracker under its obfuscated name, as the code calls it:
 * a(View) click, a(MotionEvent) touch, a(fragment) resume, b(fragment) pause,
 * a(fragment, hidden) hidden change, b(fragment, visible) visibility hint. See Tracker.
 */
package com.bytedance.applog.b;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;

public final class a {

    private a() {
    }

    public static void a(View view) {
        Tracker.onClick(view);
    }

    public static void a(MotionEvent event) {
        Tracker.dispatchTouchEvent(event);
    }

    public static void a(Object fragment) {
        Tracker.onResume(fragment);
    }

    public static void b(Object fragment) {
        Tracker.onPause(fragment);
    }

    public static void a(Object fragment, boolean hidden) {
        Tracker.onHiddenChanged(fragment, hidden);
    }

    public static void b(Object fragment, boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(fragment, isVisibleToUser);
    }
}
