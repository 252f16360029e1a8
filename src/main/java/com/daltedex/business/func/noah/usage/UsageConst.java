package com.daltedex.business.func.noah.usage;

import com.daltedex.business.bbase;
import com.game.matrix_crazygame.StringDecoder;

public class UsageConst {

    public static final String BASE_USAGE = StringDecoder.decode("");
    public static final String PREFIX_COMMERCIAL = StringDecoder.decode("");
    public static final String REFERRER_PREFIX = StringDecoder.decode("");
    public static final String INSTALL_REFERRER_PREFIX = StringDecoder.decode("");

    public static final String BASE_EXT() {
        String usage = StringDecoder.decode("");
        try {
            usage += bbase.app().getPackageName().replace(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usage;
    }

    /*-----------------------------rate start-----------------------------*/
    public static final String RATE_CLOSE = StringDecoder.decode("");
    public static final String RATE_SHOW = StringDecoder.decode("");
    public static final String RATE_RATE = StringDecoder.decode("");
    public static final String RATE_LATER = StringDecoder.decode("");

    public static final String RATE_STAR_CLICK_1 = StringDecoder.decode("");
    public static final String RATE_STAR_CLICK_2 = StringDecoder.decode("");
    public static final String RATE_STAR_CLICK_3 = StringDecoder.decode("");
    public static final String RATE_STAR_CLICK_4 = StringDecoder.decode("");
    public static final String RATE_STAR_CLICK_5 = StringDecoder.decode("");

    public static final String FP_SHOW_URL = StringDecoder.decode("");
    public static final String FP_SHOW_FEEDS = StringDecoder.decode("");
    public static final String FP_SHOW_APP_WALL = StringDecoder.decode("");
    public static final String FP_SHOW_APP_FAMILY = StringDecoder.decode("");

    public static final String FP_INTERCEPT_NOTIFICATION = StringDecoder.decode("");
    public static final String FP_OPEN_PLAY = StringDecoder.decode("");

    /*-----------------------------app exit ad start-----------------------------*/
    public static final String APP_EXIT = StringDecoder.decode("");
    public static final String EXIT_AD_SHOW = StringDecoder.decode("");
    public static final String EXIT_AD_CLICK = StringDecoder.decode("");

    public static final String PM_GUIDE_SHOW = StringDecoder.decode("");
    public static final String PM_GUIDE_CLOSE_CLICK = StringDecoder.decode("");
    public static final String PM_GUIDE_AUTO_START_CLICK = StringDecoder.decode("");
    public static final String PM_GUIDE_PROTECT_CLICK = StringDecoder.decode("");
    public static final String PM_GUIDE_OVERLAY_CLICK = StringDecoder.decode("");
    public static final String PM_GUIDE_APP_USAGE_CLICK = StringDecoder.decode("");
    public static final String PM_GUIDE_ALL_COMPLETE = StringDecoder.decode("");
    public static final String PM_GUIDE_OUT_CLOSE = StringDecoder.decode("");
    public static final String PM_GUIDE_OUT_OPEN = StringDecoder.decode("");

    public static final String DL_OPEN_HANDLER = StringDecoder.decode("");
    public static final String DL_OPEN_FAILED = StringDecoder.decode("");
    public static final String DL_OPEN_SUCCESS = StringDecoder.decode("");

    public static final String ENTER_SKIP_CLICK_SKIP = StringDecoder.decode("");

    public static final String CARRACK_PRIORITY_HIGH = StringDecoder.decode("");
    public static final String CARRACK_PRIORITY_LOW = StringDecoder.decode("");

    /*-----------------------------upgrade usage start-----------------------------*/
    public static final String UPGRADE_REQUEST = StringDecoder.decode("");
    public static final String UPGRADE_RESPONSE = StringDecoder.decode("");
    public static final String UPGRADE_POPUP_SHOW = StringDecoder.decode("");
    public static final String UPGRADE_POPUP_CONFIRM = StringDecoder.decode("");
    public static final String UPGRADE_POPUP_CLOSE = StringDecoder.decode("");

    public static final String PRIVACY_POLICY_DIALOG = StringDecoder.decode("");

    public static final String SEND_DATA_STATE = StringDecoder.decode("");
    public static final String SWITCHES_CONFIG_REQUEST = StringDecoder.decode("");
    public static final String SWITCHES_CONFIG_REQUEST_SUCCESS = StringDecoder.decode("");
    public static final String SWITCHES_CONFIG_REQUEST_FAIL = StringDecoder.decode("");

    public static final String ACTIVATE_REQUEST = StringDecoder.decode("");

    public static final String ACTIVATE_FINISH = StringDecoder.decode("");
    public static final String ACTIVATE_TOKEN_INVALID = StringDecoder.decode("");
    public static final String ACTIVATE_RE_ACTIVATE_HAS_HISTORY = StringDecoder.decode("");
    public static final String ACTIVATE_REALLY_NEW = StringDecoder.decode("");
    public static final String ACTIVATE_REINSTALL_CLEAR_DATA = StringDecoder.decode("");
    public static final String ACTIVATE_REINSTALL_APK = StringDecoder.decode("");

    /*-----------------------------material usage start-----------------------------*/
    public static final String MATERIAL_REQUEST_TIME = StringDecoder.decode("");
    public static final String MATERIAL_SPLASH_TIME = StringDecoder.decode("");
    public static final String MATERIAL_SHOW_RESULT = StringDecoder.decode("");


    public static final String LAMECH_PUSH_SHOW = StringDecoder.decode("");
    public static final String LAMECH_PUSH_CLICK = StringDecoder.decode("");

    public static final String RECORD_RDAU = StringDecoder.decode("");

    public static final String RECORD_DAU = StringDecoder.decode("");

    /*-----------------------------firebase start-----------------------------*/
    // notification 在前台运行
    public static final String FIREBASE_NOTIFICATION_SHOW_FOREGROUND = StringDecoder.decode("");
    // 接收到消息
    public static final String FIREBASE_NOTIFICATION_RECEIVER = StringDecoder.decode("");
    // 用户点击 firebase notification
    public static final String FIREBASE_NOTIFICATION_CLICK = StringDecoder.decode("");
    public static final String FIREBASE_API_REQUEST = StringDecoder.decode("");
    public static final String FIREBASE_API_REQUEST_SUCCESS = StringDecoder.decode("");
    public static final String FIREBASE_API_REQUEST_FAIL = StringDecoder.decode("");
    public static final String FIREBASE_POLLING_SCHEDULE = StringDecoder.decode("");
    public static final String FIREBASE_TRIGGER_REFRESH_TOKEN = StringDecoder.decode("");
    public static final String FIREBASE_REFRESH_TOKEN_CALLBACK = StringDecoder.decode("");

    /*-----------------------------bbase init-----------------------------*/
    public static final String BBASE_INITIALIZE = StringDecoder.decode("");

    public static final String SWITCH_REFERRER_INFO = StringDecoder.decode("");

    /*-----------------------------upload gaid start-----------------------------*/
    public static final String GAID_UPLOAD_PRECONDITION = StringDecoder.decode("");
    public static final String GAID_UPLOAD_REQUEST = StringDecoder.decode("");

}
