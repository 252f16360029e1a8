/*
 * Refreshes the stored ad duration limits from the server at most once every 24 hours.
 * fetchAdDuration() first reads the time of the last successful fetch from preferences. It then
 * subscribes to the request on a network thread. Only a reply with result code 2000 and a body
 * stores the JSON and a new fetch time, so an error or a rejected reply leaves the old time in
 * place and the next call tries again.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import rx.Subscriber;

/**
 * Fetches the ad duration limits from the server, at most once a day, and keeps the server's
 * answer (a JSON object) under {@link PrefKeys#SERVER_AD_DURATION}.
 */
public class AdLimitUtil {

    private static final String TAG = "AdLimitUtil";
    private static final long FETCH_INTERVAL = 24L * 60 * 60 * 1000;

    public static void fetchAdDuration() {
        long last = PrefUtil.getKeyLong(PrefKeys.LAST_FETCH_AD_DURATION, 0L);
        long now = System.currentTimeMillis();
        // A fetch goes ahead when nothing is stored (0), when the clock has moved back before the
        // stored time, or when 24 hours have passed. For example, with a last fetch at 10:00 and
        // now at 09:00 the next day (23 hours), the call is skipped.
        if (last > 0 && now >= last && now - last < FETCH_INTERVAL) {
            return;
        }
        NetHandler.getInst().fetchAdDuration()
                .subscribeOn(BackgroundExecutor.network())
                .subscribe(new Subscriber<BaseResponse<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.w(TAG, "fetchAdDuration failed: %s", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<JsonObject> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, response.result.toString());
                            PrefUtil.setKey(PrefKeys.LAST_FETCH_AD_DURATION, System.currentTimeMillis());
                        }
                    }
                });
    }
}
