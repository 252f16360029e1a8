/*
 * Helpers that every home test shares for launching TPDTabActivity against GameServerStandIn and
 * for observing what results from it. launchController first empties the process-wide
 * DialogManager, resets the fast-click guard and starts the server; only then does it build the
 * activity. waitFor advances the main looper's clock in steps and also sleeps in real time, so
 * that work on other threads, such as server replies, can land. The lookup helpers (fragment,
 * shownDialog, text, started) only read state, and click waits out the app's double-tap guard
 * before tapping.
 */
package com.daltedex.smartdialer.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starting the launcher against the stand-in server and waiting for what its requests bring. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /**
     * The dialog queue is one per process and Robolectric keeps the app's classes between tests:
     * each test starts with an empty one.
     */
    static void resetDialogQueue() {
        try {
            DialogManager manager = DialogManager.getInstance();
            // Every instance field is reset; static fields are skipped so that the singleton
            // instance itself stays in place.
            for (java.lang.reflect.Field field : DialogManager.class.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else if (field.getType() == boolean.class) {
                    // Boolean flags, such as whether a dialog is showing, go back to false; every
                    // other field is set to null.
                    field.setBoolean(manager, false);
                } else {
                    field.set(manager, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A returning user: guide done, today's sign-in dialog, the first box and the coupon hint already offered. */
    static void returningUser() {
        PrefEssentialUtil.setKey("key_has_guide_finished", true);
        PrefEssentialUtil.setKey("key_home_page_has_show_guide_step_1", true);
        // Setting the last sign-in dialog time to now marks today's dialog as already shown.
        PrefUtil.setKey("key_last_show_sign_dialog_time", System.currentTimeMillis());
        PrefUtil.setKey("first_show_box_dialog", true);
        PrefUtil.setKey("key_withdraw_has_show_reward_coupon_dialog_v6669", true);
    }

    static TPDTabActivity launch() {
        return launchController().get();
    }

    static ActivityController<TPDTabActivity> launchController() {
        resetDialogQueue();
        // The fast-click guard is reset as well, so that the first tap of a new test is not taken
        // as a double tap of the last.
        PixelCoreTestSupport.resetFastClick();
        GameServerStandIn.start();
        // setup takes the activity through create, start and resume, so the home's startup
        // requests have begun by the time it returns.
        return Robolectric.buildActivity(TPDTabActivity.class).setup();
    }

    /** Runs the main looper (and its clock, 100 ms a step) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // At most 800 steps of 100 ms of looper time, 80 s in all; each step also sleeps 10 ms of
        // real time so other threads can deliver their results.
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks the condition once more, so a timeout fails with the name given by the caller.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The fragment of that class, searched through the child managers as well. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first in the manager's order: a fragment is tested before its children, and the first
     * match wins.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is returned; otherwise null, so that instanceof
        // checks in the tests simply stay false.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String text(View root, int id) {
        // The view must exist and be a TextView, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap, after the app's guard against double taps (300 ms of real time) has passed. */
    public static void click(View root, int id) {
        try {
            // 350 ms of real time, longer than the 300 ms guard, because the guard counts real
            // time and not the looper's clock.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        root.findViewById(id).performClick();
    }

    public static boolean started(Activity activity, Class<? extends Activity> target) {
        // peek leaves the intent in the queue, so a later getNextStartedActivity still returns it.
        android.content.Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(target.getName());
    }
}
