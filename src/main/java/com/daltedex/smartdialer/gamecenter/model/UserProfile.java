/*
 * Gson model of a player profile: picture, nickname, gender code, balances and a birthday in epoch
 * seconds. getBirthday turns the seconds into a yyyy-MM-dd string, and getSampleInfo reuses that
 * string to derive an age. recordUserProfile saves picture, nickname, gender and birthday to
 * preferences, and generateUserProfileFromLocalStorage rebuilds a profile from three of those
 * keys.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserProfile implements Serializable {
    public static final String MALE = "male";
    public static final String FEMALE = "female";


    /**
     * Numeric codes carried in the gender field; MALE and FEMALE above are separate string
     * constants.
     */
    public static final int GENDER_UNKNOWN = 1;
    public static final int GENDER_MALE = 2;
    public static final int GENDER_FEMALE = 3;


    @SerializedName("profile_picture")
    public String profilePic;
    @SerializedName("nick_name")
    public String nick;
    @SerializedName("gender")
    public int gender;
    @SerializedName("coins")
    public int coins;
    @SerializedName("chips")
    public int chips;
    @SerializedName("cash")
    public int cash;
    @SerializedName("birthday")
    public long birthdayInSec;

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * A value of 0 means no birthday and gives an empty string. Otherwise the seconds are
     * multiplied by 1000 as a long, so there is no int overflow, and the result is formatted in
     * the device's default time zone; for example, 86400 gives the day after the epoch in UTC. A
     * new formatter is built on every call, so no formatter state is shared.
     */
    public String getBirthday() {
        if (birthdayInSec == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(new Date(birthdayInSec * 1000));
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "profilePic='" + profilePic + '\'' +
                ", nick='" + nick + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdayInSec='" + birthdayInSec + '\'' +
                ", chips=" + chips +
                ", coins=" + coins +
                ", cash=" + cash +
                '}';
    }

    /**
     * Stores the birthday twice: once as the formatted string and once as the raw seconds under
     * the key read back below. Gender is stored as an int.
     */
    public void recordUserProfile() {
        PrefUtil.setKey("key_user_profile_head_img_url", profilePic);
        PrefUtil.setKey("key_user_profile_nick_name", nick);
        PrefUtil.setKey("key_user_profile_gender", gender);
        PrefUtil.setKey("key_user_profile_birthday", getBirthday());
        PrefUtil.setKey("key_user_profile_birthday_in_millis", birthdayInSec);
    }

    /**
     * Restores only picture, nickname and birthday seconds, falling back to empty strings and 0
     * when a key is absent; gender and balances keep Java defaults, so gender reads 0.
     */
    public static UserProfile generateUserProfileFromLocalStorage() {
        UserProfile userProfile = new UserProfile();
        userProfile.profilePic = PrefUtil.getKeyString("key_user_profile_head_img_url", "");
        userProfile.nick = PrefUtil.getKeyString("key_user_profile_nick_name", "");
        userProfile.birthdayInSec = PrefUtil.getKeyLong("key_user_profile_birthday_in_millis", 0L);
        return userProfile;
    }

    /**
     * Builds text like "男·20岁", adding "·未登录" when not logged in; age is the current year minus
     * the birth year.
     */
    public String getSampleInfo() {
        String gender = getGender();
        int age = 0;
        // The age is computed only when a birthday string exists; the year is the text before the
        // first '-' of getBirthday.
        if (!TextUtils.isEmpty(getBirthday())) {
            age = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - Integer.parseInt(getBirthday().split("-")[0]);
        }
        // When birthdayInSec is 0 the age slot shows the unknown marker instead of a number. The
        // not-logged-in suffix depends on AccountUtil.isLogged at the moment of the call.
        return String.format("%s·%s%s", gender, birthdayInSec == 0 ? "未知" : String.format("%s岁", age), AccountUtil.isLogged() ? "" : "·未登录");
    }

    /**
     * Only GENDER_MALE maps to 男; every other code, including GENDER_UNKNOWN and GENDER_FEMALE,
     * maps to 女.
     */
    public String getGender() {
        return gender == GENDER_MALE ? "男" : "女";
    }
}
