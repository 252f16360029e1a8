/*
 * Gathers preference keys, ad slot ids, asset paths and links as static fields, with no logic of
 * its own. Plain literals are compile-time constants. The ad slot ids, BASE_PATH, the four links
 * and the shared map are computed when the class initializes. That initialization reads the
 * application context from BaseUtil, so the context must be available before any of those fields
 * is first touched. An exception during that step leaves the whole class unusable for the rest of
 * the process.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.module_pixelpaint.manager.ResManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constants {
    /**
     * String and int literals like this one are inlined into callers at compile time, so reading
     * them does not trigger the class initialization, and changing one needs a rebuild of its
     * users.
     */
    public static final String FOREGROUND_ACTIVE = "FOREGROUND_ACTIVE";
    public static final String KEY_FIRST_START = "KEY_FIRST_START";
    public static final String GUIDE_HOME = "GUIDE_HOME";
    public static final String GUIDE_DETAILS = "GUIDE_DETAILS_190816";
    public static final String MATERIALS_DIR = "materials";
    public static final String SERVER_HOST = "http://server.example/";
    /**
     * A format template, not a finished key: the %s placeholder must be filled in before use, e.g.
     * String.format(WAKE_COUNT, "abc") gives "abc_WAKE_COUNT", so each fill value yields its own
     * key; the next three fields work the same way.
     */
    public static final String WAKE_COUNT = "%s_WAKE_COUNT";
    public static final String SHOW_NOTIFICATION_DATE = "%s_SHOW_NOTIFICATION_DATE";
    public static final String OPEN_APP = "%s_OPEN_APP";
    public static final String LOTTERY = "%s_LOTTERY";
    public static final String KEY_SHOW_NOTIFY = "KEY_SHOW_NOTIFY";
    public static final String KEY_TODAY_COMPLATE_PAINT = "KEY_TODAY_COMPLATE_PAINT";
    public static final String KEY_NOTICE = "KEY_NOTICE";
    public static final String KEY_CLICK_NOTICE_CLOSE = "KEY_CLICK_NOTICE_CLOSE";
    public static final String KEY_SHOW_NOTIFY_CLOSE = "KEY_SHOW_NOTIFY_CLOSE";
    public static final String KEY_CLOSE_START_TIME = "KEY_CLOSE_START_TIME";
    public static final String ALARM_PUSH_ACTION_2 = "pixel.draw.coloring.number.unicorn.art.ACTION_2";
    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    /**
     * Obtained once from ManifestMetaInfoUtil with the app context during class initialization and
     * never re-read; every slot id in this class is this base plus a fixed offset.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    /**
     * Example: with a prefix of 5000 this id is 5028; each slot id below is built the same way
     * from its own offset.
     */
    public static final int AD_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX + 28;
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 230;
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 31;
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 280;
    public static final int AD_SHARE_DRAW_TU = MATRIX_TU_PREFIX + 32;
    public static final int AD_PUZZLE_QUESTION_TU = MATRIX_TU_PREFIX + 33;
    public static final int AD_PUZZLE_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX + 36;
    public static final int AD_BACKUP_REWARD_AD = MATRIX_TU_PREFIX + 39;
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;
    public static final int AD_LOTTERY_NATIVE_TU = MATRIX_TU_PREFIX + 603;
    public static final int AD_PIECE_SUCCESS_NATIVE_TU = MATRIX_TU_PREFIX + 45;
    public static final int AD_LOTTERY_DOOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 213;
    public static final int AD_LOTTERY_DOOUBLE_COMMERCIAL_TU = MATRIX_TU_PREFIX + 114;
    public static final int AD_NEW_BEE_BOOMB_TU = MATRIX_TU_PREFIX + 267;
    public static final int AD_TAB_BOOM_TU = MATRIX_TU_PREFIX + 47;
    public static final int AD_TAB_BOOM_INFO_TU = MATRIX_TU_PREFIX + 48;
    public static final int AD_MAGIC_PIECE_TU =  MATRIX_TU_PREFIX + 266;

    public static final int AD_NATIVE_TEN_PIECE = MATRIX_TU_PREFIX + 43;
    public static final int AD_TEN_PIECE = MATRIX_TU_PREFIX + 44;
    //气泡礼包广告
    public static final int AD_BUBBLE_FULL_TU = MATRIX_TU_PREFIX + 19;
    public static final int AD_BUBBLE_REWARD_TU = MATRIX_TU_PREFIX + 33;
    public static final int AD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 28;
    public static final int AD_PROP_FULL_TU = MATRIX_TU_PREFIX + 25;



    /**
     * Absolute folder made of the ResManager base path, then the materials directory, with a
     * trailing separator so a file name can be appended directly; computed once, so a later change
     * of the base path is not reflected here.
     */
    public static final String BASE_PATH = ResManager.getBasePath() + File.separator + MATERIALS_DIR + File.separator;
    /**
     * Unlike BASE_PATH, this and the following paths are relative and start at the materials
     * directory; with '/' as separator this one is "materials/data.zip".
     */
    public static final String DATA_PATH = MATERIALS_DIR + File.separator + "data.zip";
    public static final String INIT_JSON_PATH = MATERIALS_DIR + File.separator + "material_data_source.json";
    public static final String GAME_LEVEL_JSON_PATH = MATERIALS_DIR + File.separator + "game_level.json";
    /**
     * Same file name as GAME_LEVEL_JSON_PATH, one directory deeper under materials/test.
     */
    public static final String GAME_LEVEL_JSON_PATH_TEST = MATERIALS_DIR + File.separator + "test" + File.separator + "game_level.json";
    public static final String VERSION_PATH = MATERIALS_DIR + File.separator + "material_version.json";
    public static final String QUESTION_BANK_PATH = MATERIALS_DIR + File.separator + "question_bank.json";
    public static final String USER_DEFINE_DIFFICULTY = MATERIALS_DIR + File.separator + "difficulty.json";
    /**
     * Ends with a separator, like the next path, so an icon file name can be appended directly.
     */
    public static final String TABIMAGE_SDCARDPATH = MATERIALS_DIR + File.separator + "data" + File.separator + "tab_icons" + File.separator;
    public static final String CITYIMAGE_SDCARDPATH = MATERIALS_DIR + File.separator + "data" + File.separator + "city" + File.separator;
    /**
     * One week in milliseconds: 24 * 3600000 = 86,400,000 per day, times 7 = 604,800,000. The
     * product is computed in int and only then widened to long; it fits below 2,147,483,647, but a
     * factor above 24 days would overflow before widening.
     */
    public static final long SHOW_RATE_INTERVAL = 24 * 3600000 * 7;
    public static final String CHECKIN_INFO = "checkin_info";


    public static final String AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT = "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT";
    public static final String KEY_OPEN_DRAWACTIVITY_COUNT = "OPEN_DRAWACTIVITY_COUNT";
    public static final String KEY_PAINT_COMPLETE_PREFIX = "paint_complete_prefix";

    public static final String KEY_TOTAL_TAB_PIECE = "key_total_tab_piece";
    public static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";

    //图片类型
    public static final int IMAGE_TYPE_AD = 3;
    public static final int IMAGE_TYPE_BANNER = 4;

    //图片解锁类型
    public static final int IMAGE_UNLOCK_TYPE_NORMAL = 0;       //普通解锁
    public static final int IMAGE_UNLOCK_TYPE_AD = 1;           //看视频解锁
    public static final int IMAGE_UNLOCK_TYPE_SUBSCRIBE = 2;    //会员直接解锁

    public static final String KEY_HAS_PLAY_LEVEL = "key_has_play_level";
    public static final String KEY_HAS_DEBRIS_TO_GET = "key_has_debris_to_get";
    public static final String KEY_HAS_UPLOAD_PIC = "key_has_load_pic";
    public static final String KEY_IMAGE_ID_SHOW_LOTTERY_ENTER = "image_id_show_lottery_enter";

    /**
     * Mutable process-wide map shared through this static field; ConcurrentHashMap allows
     * concurrent reads and writes without outside locking but throws NullPointerException on a
     * null key or value.
     */
    public static final Map<String, Object> mInfoFlowAdMap = new ConcurrentHashMap<>();

    /**
     * Resolved from string resources once at class initialization, so these links keep the
     * resource configuration active at that moment even if the locale changes later.
     */
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);
    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);
    public static final String LOGOFF_CLEAR_URL = BaseUtil.getAppContext().getString(R.string.logoff_clear_link);
    public static final String PRIVACY_POLICY_LOCAL_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_local_link);

    // tu
    public static final int TU_BUY_TICKET = MATRIX_TU_PREFIX + 225;
    public static final int TU_UNLOCK_IMAGE = MATRIX_TU_PREFIX + 226;
    public static final int TU_GIFT_STREAM = MATRIX_TU_PREFIX + 40;
    public static final int TU_GIFT_RESULT_STREAM = MATRIX_TU_PREFIX + 41;
    public static final int TU_GIFT_GET = MATRIX_TU_PREFIX + 223;

    public static final int BENEFIT_TASK_WATCH_AD = MATRIX_TU_PREFIX + 268;
    public static final int AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;
    public static final int TU_COMPLETE_PUZZLE_BENEFIT = MATRIX_TU_PREFIX + 269 ;

    /*游戏结束弹窗广告宫格*/
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 2;
    public static final int AD_GAME_FINISH_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 1;
    public static final int TU_SKIP_REWARD = MATRIX_TU_PREFIX + 199;
    public static final int BENEFIT_UNIVERSAL_PATCH_EXCHANGE = MATRIX_TU_PREFIX + 264;
    public static final int AD_ACTIVITY_DONE_TU = MATRIX_TU_PREFIX + 3;

    /**奖品页面icon*/
    public static final int PRIZE_LIST_PAGE_NAGA_ICON_TU = MATRIX_TU_PREFIX + 5;
    /**个人页 icon*/
    public static final int HONOR_NAGA_ICON_TU = MATRIX_TU_PREFIX + 6;
    /**幸运币全屏*/
    public static final int LUCKY_COIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 9;

    /**幸运币弹窗*/
    public static final int LUCKY_COIN_REWARD_TU = MATRIX_TU_PREFIX + 23;

    public static final int AD_GAME_FINISH_OPEN_REWARD_TU_4 = MATRIX_TU_PREFIX + 48;

    public static final int ADD_GAME_TIME_TU = MATRIX_TU_PREFIX + 15;
}
