/*
 * Robolectric tests of the base library: typed preferences and the separate essential store, and
 * the background and main-thread executors, including delayed and removed tasks. They also cover
 * Rx scheduling between those threads, and activation replacing the token and notifying registered
 * listeners.
 */
package com.daltedex.dialer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void prefsKeepEachTypeAndEssentialPrefsAreSeparate() {
        PrefUtil.setKey("k_bool", true);
        PrefUtil.setKey("k_int", 42);
        // 1L << 40 is past the int range, so reading it back checks the value is stored as a long.
        PrefUtil.setKey("k_long", 1L << 40);
        PrefUtil.setKey("k_str", "abc");
        assertTrue(PrefUtil.getKeyBoolean("k_bool", false));
        assertEquals(42, PrefUtil.getKeyInt("k_int", 0));
        assertEquals(1L << 40, PrefUtil.getKeyLong("k_long", 0L));
        assertEquals("abc", PrefUtil.getKeyString("k_str", ""));
        // A key never set returns the passed default.
        assertEquals("def", PrefUtil.getKeyString("k_missing", "def"));

        PrefEssentialUtil.setKey("k_str", "essential");
        assertEquals("essential", PrefEssentialUtil.getKeyString("k_str", ""));
        // Writing k_str to the essential store leaves the plain value abc, so the two are separate
        // stores.
        assertEquals("abc", PrefUtil.getKeyString("k_str", ""));
    }

    @Test
    public void executorsRunWorkOffTheMainThreadAndResultsBackOnIt() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                done.countDown();
            }
        }, BackgroundExecutor.ThreadType.IO);
        // Waits at most 5 seconds, so a worker that never runs fails the test instead of hanging
        // it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(main, worker.get());

        final List<Thread> uiRuns = new ArrayList<>();
        Runnable ui = new Runnable() {
            @Override
            public void run() {
                uiRuns.add(Thread.currentThread());
            }
        };
        UiThreadExecutor.execute(ui);
        Runnable cancelled = new Runnable() {
            @Override
            public void run() {
                uiRuns.add(null);
            }
        };
        UiThreadExecutor.execute(cancelled, 1000L);
        // Removed before the clock moves, the 1000 ms task never runs. Idling 2 seconds runs only
        // ui; a null entry would show the removed one ran.
        UiThreadExecutor.removeCallbacks(cancelled);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, uiRuns.size());
        assertSame(main, uiRuns.get(0));

        final AtomicReference<String> onThread = new AtomicReference<>();
        final AtomicReference<String> result = new AtomicReference<>();
        // The callable runs on the network scheduler and its result is posted to the main looper,
        // which the test must idle to receive it.
        Observable.fromCallable(() -> {
            onThread.set(Thread.currentThread().getName());
            return "ok";
        }).subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::set);
        // Up to 100 rounds of 20 ms sleep, about 2 seconds, idling the main looper each time and
        // stopping once a result arrives.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", result.get());
        // The thread name is the failure message, so a wrong thread shows which one ran.
        assertTrue(onThread.get(), onThread.get().startsWith("bg-network"));
    }

    @Test
    public void activationGivesANewTokenAndTellsTheListeners() {
        String before = AccountUtil.getAuthToken();
        final List<String> tokens = new ArrayList<>();
        IAccountListener listener = new IAccountListener() {
            @Override
            public void onTokenUpdate(String token) {
                tokens.add(token);
            }
        };
        // The listener sees only the first activation; the second runs after unregistering.
        AccountUtil.registerListener(listener);
        Activator.freshActivate();
        AccountUtil.unregisterListener(listener);
        Activator.freshActivate();

        assertEquals(1, tokens.size());
        assertNotEquals(before, tokens.get(0));
        // The current token differs from the one the listener got, so the second activation also
        // changed it.
        assertNotEquals(tokens.get(0), AccountUtil.getAuthToken());
    }
}
