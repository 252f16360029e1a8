/*
 * Records reward-prize stat events and compares timestamps by local calendar date.
 */
package com.daltedex.module_pixelpaint.benefit;

import android.text.TextUtils;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenefitUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 记录获得奖品的信息
     */
    public static void recordReward(List<BenefitRewardPrize> list, String benefitType) {
        recordReward(list, benefitType, -1);
    }

    /**
     * The list must hold at least one prize, since the first title is read unconditionally. Only
     * the first two titles are recorded. hard_level is added only when level is positive, so the
     * -1 passed by the two-argument overload leaves it out.
     */
    public static void recordReward(List<BenefitRewardPrize> list, String benefitType, int level) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", "reward_prize");
        data.put("prize_title", list.get(0).title);
        if (list.size() > 1) {
            data.put("prize_title_2", list.get(1).title);
        }
        if(level > 0) {
            data.put("hard_level", level);
        }
        data.put("source", benefitType);

        StatRecorder.record("path_benefit", data);
    }

    /**
     * Compares yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01 of the next day
     * give false although only two minutes apart.
     */
    public static boolean isSameDay(long time1, long time2) {
        return TextUtils.equals(getDate(time1), getDate(time2));
    }

    public static String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        Date date = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        return format.format(date);
    }

}
