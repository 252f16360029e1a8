/*
 * Gson model of a ranking: the current user's entry plus the ranked list, both made of UserInfo
 * records. It is Serializable, so UserInfo must be too.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RankingData implements Serializable {

    @SerializedName("cur_user_info")
    public UserInfo userInfo;
    @SerializedName("user_rank_list")
    public List<UserInfo> rankList;

    /**
     * A single user's ranking entry.
     */
    public static class UserInfo implements Serializable {

        @SerializedName("user_id")
        public String userId;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("profile_picture")
        public String profilePicture;

        /**
         * status, rank and cups carry no annotation and are filled from JSON keys with these exact
         * names.
         */
        public int status;
        public int rank;
        public int cups;


    }
}
