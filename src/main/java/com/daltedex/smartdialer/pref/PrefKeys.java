/*
 * Defines the string keys under which the app stores settings and cached state in its preferences,
 * grouped loosely by feature: ads and prefetching, plugin install flags, sign-in and calendar
 * dialogs, upgrade rewards, user profile fields, games and puzzle rewards, and recent API call
 * records. Other classes pass these constants to the preference helper, as NetHandler does with
 * WEBVIEW_USER_AGENT. The string values, not the constant names, are what get persisted, so
 * editing a value leaves earlier stored data unreachable under that constant.
 */
package com.daltedex.smartdialer.pref;

public class PrefKeys {
    //Ad Ralated Key
    public static final String SERVER_AD_DURATION = "server_ad_duration";
    public static final String LAST_FETCH_AD_DURATION = "last_fetch_ad_duration";
    public static final String RED_PACKET_S = "red_packet_s";
    public static final String RED_PACKET_CENTER = "red_packet_center";
    public static final String RED_PACKET_PST = "red_packet_pst";
    public static final String RED_PACKET_ADN = "red_packet_adn";
    public static final String FIRST_TIME_TO_INSTALL = "first_time_to_install";

    public static final String KEY_OFFLINE_CONFIG = "key_offline_config";
    /**
     * Like the PREFETCH_ADS_* keys and REPLUGIN_INSTALLED, this value ends in an underscore,
     * unlike the complete keys around it.
     */
    public static final String KEY_OFFLINE_DIALOG = "key_offline_dialog_";

    public static final String GUESS_SONG_OPEN = "key_guess_song_open";

    public static final String PREFETCH_ADS_CK = "prefetch_ads_ck_";
    public static final String PREFETCH_ADS_ETIME = "prefetch_ads_etime_";
    public static final String PREFETCH_ADS_RESPONSE_STRING = "prefetch_ads_response_string_";
    public static final String PREFETCH_ADS_BACKUP_LIST = "prefetch_ads_backup_list_";

    public static final String KEY_APP_BACKGROUND_TIME = "key_app_background_time";

    public static final String PREFETCH_RETRY_URL = "prefetch_retry_url";
    public static final String PREFETCH_SYS_VER = "prefetch_sys_ver";

    public static final String FIRST_LAUNCH = "first_launch";

    /**
     * KEY_REPLUGIN_INSTALLED and REPLUGIN_INSTALLED hold different strings, so they address
     * separate preference entries.
     */
    public static final String KEY_REPLUGIN_INSTALLED = "key_replugin_installed";
    public static final String REPLUGIN_INSTALLED = "replugin_installed_";

    public static final String PLUGIN_DECODE_KEY = "plugin_decode_key";

    public static final String START_DATE = "tp_app_start_date";

    public static final String KEY_SIGN_DIALOG_HAS_SHOW = "key_sign_dialog_has_show";
    public static final String KEY_LAST_SHOW_SIGN_DIALOG_TIME = "key_last_show_sign_dialog_time";
    /**
     * The stored string reads personal_enter_page and does not match the constant name, so
     * searching stored data by the constant's wording will not find it.
     */
    public static final String KEY_HAS_ENTER_PERSONAL_CENTER_PAGE = "key_has_enter_personal_enter_page";

    // Calendar reminder switch
    public static final String KEY_CALENDAR_DIALOG_NOT_SHOW_AGAIN = "key_calendar_reminder_dialog_not_show_again";

    public static final String KEY_HAS_SHOW_CALENDAR_DIALOG = "key_has_show_calendar_reminder_dialog";
    public static final String KEY_HAS_WRITE_CALENDAR = "key_has_write_calendar";

    public static final String KEY_UPGRADE_APK_VERSION_CODE = "upgrade_apk_version_code";
    public static final String KEY_UPGRADE_REWARD_TYPE = "upgrade_reward_type";

    // app install update
    public static final String APP_INSTALL_UPDATE_START_TIME = "app_install_update_start_time";

    public static final String KEY_USER_PROFILE_HEAD_IMG_URL = "key_user_profile_head_img_url";
    public static final String KEY_USER_PROFILE_NICK_NAME = "key_user_profile_nick_name";
    public static final String KEY_USER_PROFILE_GENDER = "key_user_profile_gender";
    public static final String KEY_USER_PROFILE_BIRTHDAY = "key_user_profile_birthday";
    public static final String KEY_USER_PROFILE_BIRTHDAY_IN_SEC = "key_user_profile_birthday_in_millis";

    public static final String TMAIN_SLIDE_CREATE_TIME = "tmain_slide_create_time";

    public static final String TIME_STYLE_24 = "time_style_24";

    public static final String LAST_UP_EXPERIMENT_RESULT_TIME = "last_up_experiment_time";

    /**
     * KEY_GUIDE_FINISHED and KEY_HAS_GUIDE_FINISHED are different strings, so writing one never
     * changes the value read through the other.
     */
    public static final String KEY_GUIDE_FINISHED = "key_guide_finished";
    public static final String KEY_HAS_GUIDE_FINISHED = "key_has_guide_finished";

    /**
     * This value is upper case, unlike the rest, and preference keys are case-sensitive, so it
     * matches only when spelled exactly this way.
     */
    public static final String KEY_COMPLETE_GUESS_SONG = "KEY_COMPLETE_GUESS_SONG";

    public static final String KEY_GAME_FIGHTS_KAOLA = "key_game_fights_kaola";

    public static final String GAME_LOADING_MASK_SHOW = "game_loading_mask_show";
    public static final String GAME_BODY_INFO = "game_body_info";

    public static final String PUZZLE_REWARD_CHIP_IMG_URL = "key_puzzle_reward_chip_img_url";
    public static final String PUZZLE_REWARD_CHIP = "key_puzzle_reward_chip_number";
    public static final String PUZZLE_REWARD_COIN = "key_puzzle_reward_coin_number";
    public static final String PUZZLE_REWARD_SHOW_CASH = "key_puzzle_reward_coin_show_cash";

    public static final String KEY_HAS_DEBRIS_TO_GET = "key_has_debris_to_get";
    //bbase init
    public static final String BBASE_TOKEN_INIT = "bbase_token_init";
    public static final String BBASE_SDK_ACTIVE = "bbase_sdk_active";

    /**
     * NetHandler.getUserAgent reads this key and falls back to an empty string when it is absent.
     */
    public static final String WEBVIEW_USER_AGENT = "webview_user_agent";

    public static final String RECENT_API_CALL = "recent_api_call";
    public static final String RECENT_API_TOKEN = "recent_api_token";
    public static final String RECENT_API_RESULT = "recent_api_result";
    public static final String RECENT_API_RESPONSE = "recent_api_response";

    public static final String NEW_USER_REDPACKET_RECORD_DONE = "key_new_user_redpacket_record_done";
}
