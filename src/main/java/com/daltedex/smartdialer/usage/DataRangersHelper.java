/*
 * Sets up the analytics SDK and passes usage records to it. initDataRangers must run first: it
 * initialises AppLog, sets a user ID hashed from the account identifier, pushes a profile of
 * account, version and channel values, then fills mCommonParams. recordByDataRangers turns each
 * path-type usage record into one AppLog event. Its property names carry the event key as a
 * prefix, except for keys listed in mCommonParams.
 */
package com.daltedex.smartdialer.usage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.UriConfig;
import com.bytedance.applog.encryptor.EncryptorUtil;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRangersHelper {

    /**
     * Keys copied without a prefix. The set is empty until initCommonParams runs, so records sent
     * earlier get every key prefixed; repeated initialisation adds nothing new because it is a
     * set.
     */
    private static HashSet<String> mCommonParams = new HashSet<>();

    public static void initDataRangers(Context context) {
        InitConfig config = new InitConfig("YOUR_APP_ID", "ez");
        config.setEncryptor(EncryptorUtil::encrypt);
        config.setUriConfig(UriConfig.createByDomain("https://applog.example", null));
        config.setLogEnable(true);
        config.setAutoStart(true);
        AppLog.init(context, config);
        AppLog.setUserUniqueID(getTranslatedIdentifier(AccountUtil.getUserIdentifier()));
        dataRangersProfileSet();
        initCommonParams();
    }

    private static void initCommonParams() {
        mCommonParams.add("os_version");
        mCommonParams.add("js_version");
        mCommonParams.add("gesid");
        mCommonParams.add("ubt_page_id");
        mCommonParams.add("app_sid");
        mCommonParams.add("timestamp");
        mCommonParams.add("unique");
        mCommonParams.add("te");
        mCommonParams.add("timezone");
        mCommonParams.add("network_mnc");
        mCommonParams.add("correcttime");
        mCommonParams.add("sim_mnc");
    }

    public static void recordByDataRangers(String t, String name, Map<String, Object> map) {
        // Records of any type other than StatConst.USAGE_TYPE, or with no name or no map, are
        // dropped silently.
        if (TextUtils.isEmpty(t) || !TextUtils.equals(t, StatConst.USAGE_TYPE)
                || TextUtils.isEmpty(name) || map == null) {
            return;
        }

        // Example: name path_call with map {event=dial, os_version=10, x=1} gives event
        // path_call__dial with properties path_call__dial__event=dial, os_version=10 and
        // path_call__dial__x=1.
        if (name.startsWith("path") || name.startsWith("Path")) {
            JSONObject jsonObject = new JSONObject();
            String key = name;
            // The lowercase event entry is checked before EVENT, so it wins when both are present.
            if (map.containsKey("event")) {
                key = key + "__" + map.get("event");
            } else if (map.containsKey("EVENT")) {
                key = key + "__" + map.get("EVENT");
            }

            for (String subKey : map.keySet()) {
                String newKey = subKey;
                if (!mCommonParams.contains(subKey)) {
                    newKey = key + "__" + subKey;
                }

                try {
                    // A put that throws is logged, and only that property is skipped.
                    jsonObject.put(newKey, map.get(subKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AppLog.onEventV3(key, jsonObject);
        }
    }

    public static void dataRangersProfileSet(JSONObject object) {
        if (object != null) {
            AppLog.profileSet(object);
        }
    }

    /**
     * Version code and name are fixed values here. If a put throws, the later puts are skipped,
     * but the partial profile is still sent.
     */
    public static void dataRangersProfileSet() {
        JSONObject object = new JSONObject();
        try {
            object.put(DataRangersConstants.IDENTIFIER, AccountUtil.getUserIdentifier());
            object.put(DataRangersConstants.UID, AccountUtil.getUserId());
            object.put(DataRangersConstants.VERSION_CODE, 6673);
            object.put(DataRangersConstants.VERSION_NAME, "6.6.7.3");
            object.put(DataRangersConstants.CHANNEL_CODE, ChannelCodeUtils.getChannelCode(TPApplication.getAppContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataRangersProfileSet(object);
    }

    /**
     * The hex SHA-512 (128 chars) is Base64-encoded to 172 chars, reversed and MD5-hashed into 32
     * hex chars. A null or empty identifier makes SHA return null, so getBytes throws and the
     * catch returns the identifier unchanged.
     */
    private static String getTranslatedIdentifier(String identifier) {
        String translatedId = "";
        try {
            // 将identifier SHA512后, 再base64, 最后进行逆序及MD5的运算
            String step1 = SHA(identifier, "SHA-512");
            // Base64.DEFAULT inserts line breaks, which are removed before reversing.
            String base64Str = Base64.encodeToString(step1.getBytes(), Base64.DEFAULT)
                    .replace("\r", "").replace("\n", "");
            step1 = new StringBuffer(base64Str).reverse().toString();
            translatedId = MD5Hash(step1);
        } catch (Exception e) {
            e.printStackTrace();
            return identifier;
        }
        return translatedId;
    }

    /**
     * Returns the lowercase hex digest of the string's default-charset bytes, or null for null or
     * empty input or an unknown algorithm.
     */
    private static String SHA(String decript, String method) {
        if(decript == null || decript.length() <= 0) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(method);
            messageDigest.update(decript.getBytes());
            byte[] messageDigest_ = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest_.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, and single digits
                // get a leading zero, so each byte is exactly two characters: -1 gives ff and 10
                // gives 0a.
                String shaHex = Integer.toHexString(messageDigest_[i] & 0xFF);
                if (shaHex.length() == 1)
                    hexString.append('0');
                hexString.append(shaHex);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Uses the same two-digit hex encoding as SHA. If MD5 is unavailable, it falls back to the hex
     * of String.hashCode, at most eight characters.
     */
    private static String MD5Hash(String name) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if(digest != null) {
            digest.update(name.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        }
        return Integer.toHexString(name.hashCode());
    }

    public interface DataRangersConstants {
        String IDENTIFIER = "identifier";
        String UID = "uid";
        String VERSION_CODE = "app_version_code";
        String VERSION_NAME = "app_version_name";
        String CHANNEL_CODE = "channel_code";
    }
}
