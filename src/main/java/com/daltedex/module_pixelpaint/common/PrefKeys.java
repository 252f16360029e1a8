/*
 * Gathers the string key names used for permission, tab, puzzle, sound and lottery state, with no
 * logic of its own. Some keys are final constants and the rest are plain static fields. Code that
 * reads a plain static field picks up whatever value it holds at that moment, so reassigning one
 * at runtime changes the key for every later reader.
 */
package com.daltedex.module_pixelpaint.common;

public class PrefKeys {

    /**
     * Final string constants are inlined into calling code at compile time, so changing one of
     * these values requires recompiling its users.
     */
    public static final String KEY_FIRST_REQUEST_PICTURE_PERMISSION = "key_first_request_picture_permission";
    public static final String KEY_FIRST_REQUEST_CAMERA_PERMISSION = "key_first_request_camera_permission";
    /**
     * Not final, so this is not a compile-time constant: callers read the current field value at
     * runtime rather than an inlined literal, and the same holds for every other field here
     * declared without final.
     */
    public static String HOME_TAB_BENEFIT_CLICKED = "home_tab_benefit_clicked";
    public static String IMAGE_VISITED_PRIFIX = "image_visited_prifix";
    public static String IMAGE_SHOULD_SHOW_UNLOCK_ANIM_PRIFIX = "image_should_show_unlock_anim_prifix";  // 是否要展示解锁动画
    public static String LOCK_IMAGE_ = "lock_image_";
    public static String LOCK_CITY_ = "lock_city_";
    public static String UNLOCK_CITY_ = "lock_city_";
    public static String LEVEL_CITY_ = "level_city_";
    public static String COPY_JSON = "copy_json";
    public static String HOME_TAB_SHOULD_SHOW_BENEFIT_BUBBLE = "home_tab_should_show_benefit_bubble";  // 是否要展示 benefit 气泡
    public static String GAME_PROPS_PERSPECTIVE_GLASS_ADDED = "game_props_perspective_glass_added";

    public static String GAME_PROPS_HINTS_ADDED = "game_props_hints_added";
    public static final String PUZZLE_SHOW_GIFT_TIME = "puzzle_show_gift_time";


    public static String PUZZLE_COMPLETE_GUIDE_DIALOG_SHOW = "puzzle_complete_guide_dialog_show";   // 完成图片后，是否要展示引导
    public static String PUZZLE_COMPLETE_ONE = "puzzle_complete_one";   // 是否完成过拼图
    public static String PUZZLE_INTRO_JUST_COMPLETE = "puzzle_intro_just_complete";

    public static final String PUZZLE_SUCCESS_MAGIC_PIECE_PREFIX = "puzzle_success_magic_piece_prefix"; //拼图成功魔力碎片
    public static final String KEY_PIECE_INTRO = "key_piece_intro";
    public static String PUZZLE_FANCY_CARD_LAST_CLOSE_TIME = "puzzle_fancy_card_last_close_time";  // 上次异形屏引导的关闭时间

    public static String RED_PACKET_SHOW_TIME = "red_packet_show_time";                             // 红包展示的次数
    public static String HOME_TAB_ACHIEVEMENT_CLICKED = "home_tab_achievement_clicked";
    public static String HOME_TAB_UPLOAD_CLICKED = "home_tab_upload_clicked";
    public static String SETTING_SOUND = "setting_sound";
    public static String SETTING_SOUND_EFFECT = "setting_sound_effect";

    public static final String LOTTERY_SIGN_DAY_FREFIX = "lottery_sign_day_frefix";    //抽奖签到的天数

    public static final String LOTTERY_SIGNED_IN_LOTTERY_ACTIVITY = "lottery_signed_in_lottery_activity"; //转盘签到

    public static final String PUZZLE_COMPLETE_HALF_PREFIX = "puzzle_complete_half_prefix";
}
