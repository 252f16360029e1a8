package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Background threads of the base library, as executors and as rx schedulers. Results go back to
 * the UI through {@link UiThreadExecutor} or rx's main-thread scheduler.
 */
public final class BackgroundExecutor {

    public enum ThreadType {
        IO, NETWORK, CALCULATION
    }

    /**
     * Two threads serve all IO work and every delayed task, so a long blocking job here holds up
     * the rest.
     */
    private static final ScheduledExecutorService IO = Executors.newScheduledThreadPool(2, factory("bg-io"));
    /**
     * Unbounded cached pool, so every concurrent network task may get its own thread.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(factory("bg-network"));
    private static final ExecutorService POST_UI = Executors.newCachedThreadPool(factory("bg-postui"));
    /**
     * A single thread, so interval tasks run one at a time, in order.
     */
    private static final ScheduledExecutorService INTERVAL = Executors.newSingleThreadScheduledExecutor(factory("bg-interval"));

    private static final Scheduler IO_SCHEDULER = Schedulers.from(IO);
    private static final Scheduler NETWORK_SCHEDULER = Schedulers.from(NETWORK);
    private static final Scheduler POST_UI_SCHEDULER = Schedulers.from(POST_UI);
    private static final Scheduler INTERVAL_SCHEDULER = Schedulers.from(INTERVAL);

    private BackgroundExecutor() {
    }

    /** Work whose result is posted to the UI afterwards. */
    public static Scheduler postui() {
        return POST_UI_SCHEDULER;
    }

    public static Scheduler network() {
        return NETWORK_SCHEDULER;
    }

    public static Scheduler io() {
        return IO_SCHEDULER;
    }

    /** Timers that only matter while the app is in the foreground. */
    public static Scheduler intervalFg() {
        return INTERVAL_SCHEDULER;
    }

    public static void execute(Runnable runnable, ThreadType type) {
        execute(runnable, 0L, type);
    }

    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        // Only NETWORK work without a delay goes to the network pool. Delayed work of any type,
        // and all IO and CALCULATION work, runs on the two IO threads.
        if (type == ThreadType.NETWORK && delayMillis <= 0) {
            NETWORK.execute(runnable);
        } else {
            // A negative delay counts as zero.
            IO.schedule(runnable, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
        }
    }

    static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Names such as "bg-io-1" make thread dumps readable.
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the process's JVM alive.
                t.setDaemon(true);
                return t;
            }
        };
    }
}
