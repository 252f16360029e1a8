package com.daltedex.module_pixelpaint.framework.thread;

import com.daltedex.base.tplog.TLog;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs work on an IO thread and hands its result to the main thread.
 */
public class RxUtils {

    private static final String TAG = "RxUtils";

    /**
     * Runs work (its argument is unused) on an IO thread; its result, null included, goes to
     * onMain on the main thread. onMain may be null. An exception in the work is logged and
     * onMain is not called.
     */
    public static <R> Subscription io(final Func1<Object, R> work, final Callback<R> onMain) {
        // Nothing runs until subscribe below. Unsubscribing the returned Subscription drops the
        // result before onMain.
        return Observable.fromCallable(new Callable<R>() {
            @Override
            public R call() {
                return work.call(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<R>() {
                    @Override
                    public void call(R result) {
                        if (onMain != null) {
                            onMain.call(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without this handler, RxJava would throw OnErrorNotImplementedException.
                        TLog.printStackTrace(throwable);
                    }
                });
    }
}
