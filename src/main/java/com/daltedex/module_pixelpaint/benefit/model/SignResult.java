package com.daltedex.module_pixelpaint.benefit.model;

import java.util.Arrays;
import java.util.List;

/**
 * The sign-in week as shown: how many days in a row are signed (1 to 7), whether today is one of
 * them, today's prizes if the sign-in just paid out, and the days that pay double.
 */
public class SignResult {
    static final List<Integer> DOUBLE_DAYS = Arrays.asList(3, 7);

    public int signin;
    public boolean isTodaySign;
    public List<BenefitRewardPrize> rewardList;
    /**
     * Every result shares one fixed-size list from Arrays.asList. add or remove throws, and set
     * changes it for all results.
     */
    public List<Integer> rewardDoubleDays = DOUBLE_DAYS;

    public static SignResult generate(int dayCount, boolean isTodaySign) {
        SignResult result = new SignResult();
        result.signin = dayCount;
        result.isTodaySign = isTodaySign;
        return result;
    }
}
