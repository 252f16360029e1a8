/*
 * Holds the upgrade module's shared constants: the upgrade endpoint URL, the SharedPreferences
 * file name and keys, default counts, dialog type codes, usage-record field names and hour
 * conversion factors. UpgradeTimer statically imports KEY_FREQUENCY and HOUR_2_SEC from here.
 */
package com.daltedex.ezdist;

public final class ConstantsKt {

    /**
     * API
     */
    public static final String API_HOST = "https://api.upgrade.example/";
    /**
     * Built by concatenation, so API_HOST must keep its trailing slash for the path to join
     * correctly.
     */
    public static final String API_UPGRADE = API_HOST + "lamech/upgrade/v1";

    /**
     * SharedPreferences
     */
    public static final String SP_NAME = "upgrade_cfg";

    public static final String KEY_BUNDLE_DIALOG_DATA = "key_bundle_dialog_data";
    public static final String KEY_RESPONSE_DIALOG_DATA = "KEY_RESPONSE_DIALOG_DATA";

    public static final String KEY_LAST_REQUEST_TIME = "KEY_LAST_REQUEST_TIME";
    /**
     * Names and values differ here: KEY_LAST_APP_VERSION_CODE holds "KEY_LAST_APP_VERSION" and
     * KEY_TARGET_APP_VERSION_CODE holds "KEY_LAST_TARGET_APP_VERSION", and stored data is keyed by
     * these strings.
     */
    public static final String KEY_LAST_APP_VERSION_CODE = "KEY_LAST_APP_VERSION";
    public static final String KEY_TARGET_APP_VERSION_CODE = "KEY_LAST_TARGET_APP_VERSION";
    public static final String KEY_LAST_DIALOG_TYPE = "KEY_LAST_DIALOG_TYPE";

    /**
     * 用来存储弹窗显示的 KEY 前缀。
     */
    public static final String KEY_DIALOG_DISPLAY_NUMBER_DATA = "KEY_DIALOG_DISPLAY_NUMBER_DATA_";
    /**
     * UpgradeTimer reads this key with getInt and treats the value as hours between upgrade
     * requests.
     */
    public static final String KEY_FREQUENCY = "KEY_FREQUENCY";
    public static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    public static final String KEY_RULE_ID = "KEY_RULE_ID";

    public static final int DEFAULT_FREQUENCY = 8;

    // 默认弹窗次数
    public static final int DEFAULT_DISPLAY_NUMBER = 5;

    // 默认规则 ID
    public static final int DEFAULT_RULE_ID = -1;

    // 分隔符
    public static final String SEPARATOR_DISPLAY = "#";

    /**
     * 弹窗类型
     */
    /** 普通弹窗  */
    public static final int DIALOG_TYPE_NORMAL = 1;

    /** 强制弹窗  */
    public static final int DIALOG_TYPE_FORCE = 2;

    /** 强制弹窗-幕布  */
    public static final int DIALOG_TYPE_FORCE_NATIVE = 3;
    /**
     * -1 lies outside the 1 to 3 range of the real dialog types, so it never equals any of them.
     */
    public static final int DIALOG_TYPE_DEFAULT = -1;

    /**
     * 存储使用数据
     */
    public static final String USAGE_PATH = "path_ezdist_upgrade";

    /**
     * Field names for usage records kept under USAGE_PATH.
     */
    public static final String USAGE_TYPE_EZUPGRADE = "usage_ezupgrade";
    public static final String USAGE_STAGE = "stage";
    public static final String USAGE_METHOD_NAME = "method_name";
    public static final String USAGE_CLASS_NAME = "class_name";

    public static final String USAGE_LAST_APP_V_CODE = "last_app_v_code";
    public static final String USAGE_LAST_FREQUENCY = "last_frequency";
    public static final String USAGE_SESSION_ID = "session_id";
    public static final String USAGE_RES_RULE_ID = "res_rule_id";
    public static final String USAGE_TOKEN = "token";
    public static final String USAGE_DIALOG_TYPE = "dialog_type";
    public static final String USAGE_ACTIVITY_NAME = "activity_name";
    public static final String USAGE_IS_INITIALIZED = "is_initialized";
    public static final String USAGE_IS_DESTROYED = "activity_is_destroyed";
    public static final String USAGE_IS_FINISHING = "activity_is_finishing";
    public static final String USAGE_FAILED_PERMISSIONS = "failed_permissions";

    /**
     * Exception and illegal-state records each get their own path and message field.
     */
    public static final String USAGE_PATH_EXCEPTION = "path_exception";
    public static final String USAGE_EXCEPTION_MSG = "exception_msg";
    public static final String USAGE_PATH_ILLEGAL = "path_illegal";
    public static final String USAGE_ILLEGAL_MSG = "illegal_msg";

    /**
     * 时间单位
     */
    public static final int HOUR_2_SEC = 3600;

    /**
     * 3600 * 1000 = 3,600,000, which fits in an int, but multiplying it by 597 or more hours
     * overflows.
     */
    public static final int HOUR_2_MSEC = 3600 * 1000;
}
