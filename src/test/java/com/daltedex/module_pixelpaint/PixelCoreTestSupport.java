package com.daltedex.module_pixelpaint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.module_pixelpaint.data.DbManager;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.litesuits.orm.LiteOrm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test plumbing: Robolectric keeps static state from one test to the next, so the module's
 * singletons that hold the last test's database and clock are dropped before each test.
 */
public final class PixelCoreTestSupport {

    private PixelCoreTestSupport() {
    }

    /**
     * Closes the open database before dropping the reference to it; nulling the field first would
     * leave that connection open with nothing left to close it.
     */
    public static void resetModule() throws Exception {
        Field db = DbManager.class.getDeclaredField("liteOrm");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((LiteOrm) db.get(null)).close();
        }
        set(DbManager.class, null, "INSTANCE", null);
        set(DbManager.class, null, "liteOrm", null);
        set(ModelManager.class, null, "sInstance", null);
        resetFastClick();
    }

    /** The double-tap guard remembers the last tap on the clock of an earlier test or screen. */
    public static void resetFastClick() {
        try {
            set(FastClickUtils.class, FastClickUtils.getInstance(), "mLastClickTime", 0L);
        } catch (Exception e) {
            // A missing or inaccessible field fails the test here instead of leaving the last tap
            // time from an earlier test in place.
            throw new AssertionError(e);
        }
    }

    /**
     * Pass a null target for static fields.
     */
    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper (and its clock) until the condition holds, waiting for IO threads. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs up to 600 rounds of 20 ms looper time plus a 5 ms real sleep, so about 12 s of
        // looper clock and at least 3 s of wall time pass before the assertion fails. The real
        // sleep gives IO threads time to post their results.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets the clock run on, e.g. past the double-tap guard. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
