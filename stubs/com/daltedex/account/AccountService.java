/* Stand-in for the maker's account and activation service (not rebuilt): it activates this install and
 * signs in one local test account, keeping both on the device. Nothing goes over the network. */
package com.daltedex.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AccountService {

    private static final String PREFS = "stub_account_service";

    private AccountService() {
    }

    /** Activates this install: one id per install and a fresh session token for it. */
    public static synchronized Activation activate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        String token = "tk-" + UUID.randomUUID().toString().replace("-", "");
        return new Activation(uuid, token);
    }

    /** Signs in the local test account (a phone login) and returns its phone number. */
    public static String login(Context context) {
        String phone = "10000000000";
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("phone", phone).apply();
        return phone;
    }

    public static String loginPhone(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("phone", "");
    }

    public static final class Activation {
        public final String uuid;
        public final String token;

        Activation(String uuid, String token) {
            this.uuid = uuid;
            this.token = token;
        }
    }
}
