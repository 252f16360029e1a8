/*
 * Runs a 15-day countdown anchored to an activation time taken from the server rather than the
 * device. Server time is fetched through BenefitService.queryServerTime on a network executor and
 * delivered on the main thread. The timestamp arrives in seconds and is stored in milliseconds,
 * and the singleton keeps the elapsedRealtime mark of that fetch so getServerTime can advance it
 * without the device clock. The activation time is written once and never overwritten, and a
 * separate persisted counter tracks prizes.
 */
package com.daltedex.module_pixelpaint.benefit.newtimelimit;

import android.os.SystemClock;
import android.support.annotation.UiThread;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitService;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NewTimeLimitManager {

    interface TimeCallback {
        void onTime(int time);
    }

    /**
     * Equals the 42 entries of REWARD_LEVEL; keep the two in step when the table changes.
     */
    public static final int REWARD_COUNT = 42;

    public static final int[] REWARD_LEVEL = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 25, 30, 35, 40, 45, 50, 75, 80, 85, 90, 100, 110, 120, 130, 150, 170, 200, 230, 260, 290, 320, 350};
    /**
     * Every value here also appears in REWARD_LEVEL.
     */
    public static final int[] REWARD_DOUBLE_LEVEL = new int[]{7, 14, 25, 80, 150, 350};

    private static final String KEY_ACTIVATE_TIME = "key_new_time_limit_activate_time";
    private static final String KEY_CUR_SERVER_TIME = "key_new_time_limit_cur_server_time";
    private static final String KEY_CUR_GOT_PRIZE = "key_cur_got_prize";

    /**
     * 1000 × 60 × 60 × 24 × 15 = 1,296,000,000 ms, which is 15 days.
     */
    private static final long INTERVAL = 1000L/*ms*/
            * 60/*s*/
            * 60/*min*/
            * 24/*hour*/
            * 15/*day*/;

    private static NewTimeLimitManager sInst;
    /**
     * Lazily creates the shared instance, so mLastUpdateServerTime is the same for all callers.
     */
    public static NewTimeLimitManager getInst() {
        if (sInst == null) {
            synchronized (NewTimeLimitManager.class) {
                if (sInst == null) {
                    sInst = new NewTimeLimitManager();
                }
            }
        }
        return sInst;
    }
    /**
     * Realtime mark of the last stored server time; zero until updateCurrentTime runs in this
     * process.
     */
    private long mLastUpdateServerTime;

    private NewTimeLimitManager() {
    }

    /**
     * Read-increment-write on a preference that starts at 0 when absent.
     */
    public void addPrizeCount() {
        PrefUtil.setKey(KEY_CUR_GOT_PRIZE, PrefUtil.getKeyInt(KEY_CUR_GOT_PRIZE, 0) + 1);
    }

    public int getCurPrizeCount() {
        return PrefUtil.getKeyInt(KEY_CUR_GOT_PRIZE, 0);
    }

    public boolean isTimeOver() {
        return false;
    }

    /**
     * Remaining seconds = (activation + 15 days − now) / 1000; e.g. one day after activation gives
     * (1,296,000,000 − 86,400,000) / 1000 = 1,209,600. It goes negative once the period ends, and
     * far negative while no activation time is stored.
     */
    public int getTimeCountDownInSec() {
        return (int) ((PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0) + INTERVAL - getServerTime()) / 1000);
    }


    /**
     * Last server time plus elapsed realtime since it was fetched, so changing the device clock
     * does not shift it. Falls back to the device clock until a server time has been fetched in
     * this process.
     */
    public long getServerTime() {
        long storedServerTime = PrefEssentialUtil.getKeyLong(KEY_CUR_SERVER_TIME, 0);
        // mLastUpdateServerTime is not persisted, so after a process restart it is zero and the
        // stored server time has no realtime mark to add to.
        if (storedServerTime == 0 || mLastUpdateServerTime == 0) {
            return System.currentTimeMillis();
        }
        // E.g. stored 1,000,000 ms marked at realtime 5,000, now realtime 8,000 → 1,003,000.
        return storedServerTime + SystemClock.elapsedRealtime() - mLastUpdateServerTime;
    }


    /**
     * Hits the network only while no activation time is stored, and records only that;
     * KEY_CUR_SERVER_TIME is left untouched. If the request fails, nothing is written and a later
     * call tries again.
     */
    public void onActivate() {
        if (PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0) == 0) {
            // check activate time, which should be set if and only if first activated.
            updateServerTimeImpl(new TimeCallback() {
                @Override
                public void onTime(int time) {
                    setActivateTimeIfNeed(time);
                }
            });
        }
    }

    @UiThread
    public void updateServerTime(final Runnable callback) {
        updateServerTimeImpl(new TimeCallback() {
            @Override
            public void onTime(int time) {
                updateCurrentTime(time);
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    @UiThread
    public void updateCurrentTime(int time) {
        if (!hasActivateTime()) {
            setActivateTimeIfNeed(time);
        }
        // The cast to long comes before the multiply, because seconds × 1000 overflows int.
        PrefEssentialUtil.setKey(KEY_CUR_SERVER_TIME, (long) time * 1000);
        // Must be taken together with the stored value above, or getServerTime would add the wrong
        // elapsed span.
        mLastUpdateServerTime = SystemClock.elapsedRealtime();
    }

    private boolean hasActivateTime() {
        return PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0) > 0;
    }
    private void setActivateTimeIfNeed(int time) {
        long activateTime = (long) time * 1000;
        long storedActivateTime = PrefEssentialUtil.getKeyLong(KEY_ACTIVATE_TIME, 0);
        if (storedActivateTime == 0) {
            PrefEssentialUtil.setKey(KEY_ACTIVATE_TIME, activateTime);
        }
    }

    private void updateServerTimeImpl(final TimeCallback callback) {
        // onError does nothing, so on failure the callback never runs and callers see no result.
        NetHandler.createService(BenefitService.class).queryServerTime().subscribeOn(BackgroundExecutor.network()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse res) {
                // The timestamp is parsed as whole seconds; a non-numeric value throws
                // NumberFormatException here.
                callback.onTime(Integer.parseInt(res.timestamp));
            }
        });

    }
}
