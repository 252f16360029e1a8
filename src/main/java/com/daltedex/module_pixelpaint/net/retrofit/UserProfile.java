/*
 * Profile payload from the refreshCoinInfo call, holding picture, nickname and the chips, coins
 * and cash balances as ints. Gson fills it through the SerializedName keys. Serializable lets it
 * travel in an Intent or Bundle.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    @SerializedName("profile_picture")
    public String profilePic;

    @SerializedName("nick_name")
    public String nick;

    /**
     * The balances are plain ints, so a key missing from the reply leaves the value at 0.
     */
    @SerializedName("chips")
    public int chips;

    @SerializedName("coins")
    public int coins;

    @SerializedName("cash")
    public int cash;

    /**
     * Lists every field, and null strings print as "null".
     */
    @Override
    public String toString() {
        return "UserProfile{" +
                "profilePic='" + profilePic + '\'' +
                ", nick='" + nick + '\'' +
                ", chips=" + chips +
                ", coins=" + coins +
                ", cash=" + cash +
                '}';
    }
}
