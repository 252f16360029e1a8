/* Stand-in for the maker's privacy-policy (GDPR) SDK. Its consent dialog is not rebuilt: the user's
 * answer comes in through setPersonalizedChoice (what the dialog calls) and is kept in the app's
 * preferences; at init, and on each answer, it is handed to the assist that the app registered.
 * Until the user answers, personalization is allowed, as in a region that shows no dialog. */
package com.daltedex.tark.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrivacyPolicyHelper {
    private static final String PREFS = "tark_privacy_policy";
    private static final String KEY_PERSONALIZED = "personalized";

    private static SharedPreferences sPrefs;
    private static IPrivacyPolicyAssist sAssist;

    private PrivacyPolicyHelper() {
    }

    public static synchronized void init(Context context, IPrivacyPolicyAssist assist) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sAssist = assist;
        handOn(sPrefs.getBoolean(KEY_PERSONALIZED, true));
    }

    public static synchronized void setPersonalizedChoice(boolean allow) {
        if (sPrefs == null) {
            throw new IllegalStateException("PrivacyPolicyHelper.init has not run");
        }
        sPrefs.edit().putBoolean(KEY_PERSONALIZED, allow).apply();
        handOn(allow);
    }

    private static void handOn(boolean allow) {
        sAssist.allowPersonalizedMaterial(allow);
        sAssist.allowPersonalizedUsageCollect(allow);
    }
}
