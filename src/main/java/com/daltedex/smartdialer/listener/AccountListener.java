/*
 * Handles the account lifecycle callbacks from IAccountListener: login success, token update,
 * login verification, user-cancelled login and logout. onTokenUpdate does most of the work. It
 * stores a changed, non-empty token in bbase, forces experiment-result refreshes, prepares
 * plugins, fetches the ad duration, sends usage stats, and passes the token to the Ezalter and
 * upgrade clients. onLoginVerifySuccess saves an account identifier through
 * UserUtils.saveAccountMD: the Weixin openid parsed from the response, or the login phone.
 * onLogoutSuccess resets the cached profile and withdraw preferences, including the openid and
 * nickname that recordWeixinOpenId writes to PrefUtil.
 */
package com.daltedex.smartdialer.listener;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.wechat.WeiXinInfo;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.usage.DataRangersHelper;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AccountListener extends IAccountListener {
    /**
     * Log tag for every callback here; recordWeixinOpenId logs under "withdraw" instead.
     */
    public final static String TAG = "LOGIN";
    public final static String KEY_ENCRYPT_UID = "KEY_ENCRYPT_UID";

    @Override
    public void onLoginSuccess(String loginFrom) {
        TLog.i(TAG, "loginFrom: %s", loginFrom);

        // This usage_id differs from the one onLoginExitByUser records, so the usage path can tell
        // a completed login from an abandoned one.
        StatRecorder.record("path_usage_sequence", "usage_id", "029");
        TLog.i(TAG, "login success, begin cancel old clientid map and build new map");
        // onTokenUpdate forces this refresh again when the token arrives, so a login can trigger
        // it several times.
        Controller.getInst().forceUpdateExperimentResult();

    }

    @Override
    public void onTokenUpdate(String token) {
        TLog.i(TAG, "token updated");

        String oldToken = bbase.getToken();
        // bbase is written only for a non-empty token that differs from the stored one. An empty
        // token never clears it, and the same token causes no write.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, oldToken)) {
            Log.i(TAG, "login or logout suc, update token to bbase");
            bbase.setToken(token);
        }

        // Queues a second refresh 15000 ms later on the IO thread, on top of the immediate one
        // below, so each token update refreshes twice.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15000L, BackgroundExecutor.ThreadType.IO);

        PluginUtil.prepare();
        Controller.getInst().forceUpdateExperimentResult();

        AdLimitUtil.fetchAdDuration();

        addUsage();

        // An unset "activate_type" counts as "new"; any other stored value is sent as UPGRADE.
        final String activateType = PrefUtil.getKeyString(
                "activate_type", "new");

        // Receives the raw token, even an empty one, unlike the bbase update above, which skips
        // empty tokens.
        EzalterClient.getInstance().triggerTokenUpdate(token,
                EzalterClient.ActivateRegion.CN,
                TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW
                        : EzalterClient.ActivateType.UPGRADE);

        StatRecorder.recordEvent("AccountListener", "onTokenUpdate");

        EzUpgradeClient.INSTANCE.setToken(token);
        DataRangersHelper.dataRangersProfileSet();
    }

    @Override
    public void onLoginVerifySuccess(LoginResponse response) {
        TLog.i(TAG, "onLoginVerifySuccess");

        if (AccountUtil.isWeixinLogin()) {
            // The Weixin extension string is JSON; recordWeixinOpenId parses it and saves the
            // openid only if it is valid.
            String weixinInfo = response.getWeixinExt();

            Log.i(TAG, String.format("onLoginVerifySuccess weixin info: %s", weixinInfo));
            //微信openid
            recordWeixinOpenId(weixinInfo);
        } else {
            // Non-Weixin logins use the login phone as the saved account identifier.
            UserUtils.saveAccountMD(AccountUtil.getLoginPhone());
        }
    }

    @Override
    public void onLoginExitByUser(String loginFrom, int source_type) {
        // source_type is logged under the label resultCode.
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginFrom, source_type);

        StatRecorder.record("path_usage_sequence", "usage_id", "028");
    }

    @Override
    public void onLogoutSuccess(boolean isKickOff) {
        TLog.e(TAG, "isKickOff: %s", isKickOff);

        // Resets the profile to defaults: strings to "", gender to 1, counters and the birthday
        // millis to 0. It also clears the openid and nickname, so the next Weixin login has to
        // store them again.
        PrefUtil.setKey("key_user_profile_head_img_url", "");
        PrefUtil.setKey("key_user_profile_nick_name", "");
        PrefUtil.setKey("key_user_profile_gender", 1);
        PrefUtil.setKey("key_user_profile_birthday", "");
        PrefUtil.setKey("key_user_profile_birthday_in_millis", 0L);
        PrefUtil.setKey("key_withdraw_weixin_openid", "");
        PrefUtil.setKey("key_withdraw_weixin_nickname_display_name", "");
        PrefUtil.setKey("show_coins_level", 0);
        PrefUtil.setKey("key_withdraw_has_show_reward_coupon_dialog_v6669", false);
        PrefUtil.setKey("key_withdraw_nsrcd_cash_amount", 0);
        PrefUtil.setKey("key_withdraw_nsrcd_coupon_number", 0);
    }

    @Override
    public void onLogoutFailed(boolean isKickOff) {
        TLog.i(TAG, "isKickOff: %s", isKickOff);
    }

    private static void addUsage() {
        Map<String, Object> map = new HashMap<String, Object>();
        // targetSdkVersion is turned into a string by appending "", so 29 is sent as "29".
        map.put("key_target_api", (TPApplication.getAppContext().getApplicationInfo()).targetSdkVersion + "");
        map.put("key_ots_control", "1");
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        // Sends the recorded stats at once instead of waiting for a later batch.
        StatRecorder.realTimeSend();
    }

    private static void recordWeixinOpenId(String weixinInfo) {
        try {
            // Malformed JSON throws and is caught by the outer catch. A null or empty string gives
            // a null object, and the validity check then decides.
            WeiXinInfo weiXinInfo = new Gson().fromJson(weixinInfo, WeiXinInfo.class);

            // An invalid info object leaves both withdraw prefs and the account identifier
            // untouched.
            if (!WeiXinInfo.isValid(weiXinInfo)) {
                Log.i("withdraw", "weixin info invalid");
                return;
            } else
                Log.i("withdraw", "weixin info is valid");

            // The openid is stored for withdraw use and is also saved as the account identifier.
            PrefUtil.setKey("key_withdraw_weixin_openid", weiXinInfo.openid);
            PrefUtil.setKey("key_withdraw_weixin_nickname_display_name", weiXinInfo.nickname);
            UserUtils.saveAccountMD(weiXinInfo.openid);
            try {
                Log.i("withdraw", String.format("weixin nick name: %s, %s", weiXinInfo.nickname, weiXinInfo.openid));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
