/*
 * Shared constants for the benefit screens: a mock switch, a preference key, sign-in message
 * texts, prize status codes, a hint prize id, reward type strings and the rules page address.
 */
package com.daltedex.module_pixelpaint.benefit;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class BenefitConstant {
    /**
     * Ends in && false, so it is false in every build and the mock branches in the activity never
     * run.
     */
    public static final boolean MOCK = BaseUtil.isDebugMode() && false;

    public static final String KEY_NEW_TIME_LIMIT_OVER_TOAST_SHOW = "key_benefit_ntl_over_toast_has_show";
    public static final String SIGN_NEXT_DAY_TEXT = "明天签到可继续领取碎片哦～";
    public static final String SIGN_SUC_TEXT = "签到成功";

    /**
     * Prize status codes 0 to 2, which by their names mean in progress, waiting for exchange and
     * exchanged.
     */
    public static final int STATUS_PRIZE_ING = 0;
    public static final int STATUS_PRIZE_WAIT_EXCHANGED = 1;
    public static final int STATUS_PRIZE_EXCHANGED_DONE = 2;

    public static final int PRIZE_ID_HINT = 10;

    /**
     * Reward type strings; REWARD_TYPE_NEW_BEE_BOOMB's value, new_v3, does not match its name.
     */
    public static final String REWARD_TYPE_SIGNIN = "signin";
    public static final String REWARD_TYPE_FIGHT = "fight";
    public static final String REWARD_TYPE_WULIN = "wulin";
    public static final String REWARD_TYPE_SUPER_CHIP = "super_chip";
    public static final String REWARD_TYPE_SUPER_CHIP_EXCHANGE = "super_chip_exchange";
    public static final String REWARD_TYPE_NEW_BEE_BOOMB = "new_v3";
    public static final String REWARD_TYPE_SIGNIN_V2 = "signin_v2";
    public static final String REWARD_TYPE_FIGHT_V2 = "fight_v2";
    public static final String REWARD_TYPE_SIGNIN_V2_ALL_PHONE = "signin_v2_all_phone";
    public static final String REWARD_TYPE_FIGHT_V3 = "fight_v3";
    public static final String REWARD_TYPE_VIEW = "view";
    public static final String REWARD_TYPE_VIEW_V2 = "view_v2";
    public static final String REWARD_TYPE_VIEW_ALL_PHONE = "view_all_phone";


    /**
     * Opened by the activity's rule button through PixelPaintExpEntry.launchWebActivity.
     */
    public static final String RULE_URL = "http://www.benefit-rules.example/puzzle/activity_rules.html";
}
