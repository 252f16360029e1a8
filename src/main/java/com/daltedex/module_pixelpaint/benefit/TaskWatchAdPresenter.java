/*
 * Keeps a count of watched task videos for each day in preferences, under a key built from the
 * server date, so each new server day starts at zero. query turns the count into a stage and a
 * step and hands them to the listener. addCount, getNextCount and canNextReward all read the same
 * dated key, so they agree only within one day.
 */
package com.daltedex.module_pixelpaint.benefit;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.benefit.newtimelimit.NewTimeLimitManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TaskWatchAdPresenter {


    private static final String KEY_WATCH_AD_COUNT_PRE = "key_benefit_task_watch_ad_count_";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private TaskWatchAdDataCalback mListener;

    public TaskWatchAdPresenter(TaskWatchAdDataCalback listener) {
        this.mListener = listener;
    }

    public void query() {
        int count = getCount();
        int currentIndex = 0;
        int progress = 0;

        // Counts map in pairs: 0 to (0,0), 1 to (0,1), 2 to (1,0), 3 to (1,1), 4 to (2,0), 5 to
        // (2,1), and 6 or more to (3,2); a negative stored value is treated like 0.
        if (count <= 0) {
            currentIndex = 0;
            progress = 0;
        } else if (count == 1) {
            currentIndex = 0;
            progress = 1;
        } else if (count == 2) {
            currentIndex = 1;
            progress = 0;
        } else if (count == 3) {
            currentIndex = 1;
            progress = 1;
        } else if (count == 4) {
            currentIndex = 2;
            progress = 0;
        } else if (count == 5) {
            currentIndex = 2;
            progress = 1;
        } else if (count == 6) {
            currentIndex = 3;
            progress = 2;
        } else {
            currentIndex = 3;
            progress = 2;
        }

        if (mListener != null) {
            mListener.onResult(currentIndex, progress);
        }

    }

    public void addCount() {
        int count = getCount();
        count += 1;
        PrefEssentialUtil.setKey(getKey(), count);
    }

    public int getNextCount() {
        int nextCount = getCount() + 1;
        return nextCount;
    }

    /**
     * True when the next watch would be the 2nd, 4th or 6th; for example, count 3 gives 4, so the
     * result is true.
     */
    public boolean canNextReward() {
        int count = getCount() + 1;
        if (count == 2 || count == 4 || count == 6) {
            return true;
        }
        return false;
    }

    private int getCount() {
        return PrefEssentialUtil.getKeyInt(getKey(), 0);
    }

    private String getKey() {
        final Calendar c = Calendar.getInstance();
        // The date comes from server time formatted in the device's default time zone, so the key
        // changes when that date rolls over.
        c.setTimeInMillis(NewTimeLimitManager.getInst().getServerTime());
        Date mDate = c.getTime(); //返回服务器时间对应的日期对象
        DateFormat fmt = new SimpleDateFormat(DATE_FORMAT);
        return KEY_WATCH_AD_COUNT_PRE + fmt.format(mDate);
    }

    public interface TaskWatchAdDataCalback {
        void onResult(int i, int currentIndex);

        void onFailed(String msg);
    }
}
