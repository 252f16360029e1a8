package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Ranking response: the current user's entry plus the ranked list.
 */
public class RankingData implements Serializable {

    @c(a = "cur_user_info")
    public UserInfo userInfo;
    @c(a = "user_rank_list")
    public List<UserInfo> rankList;

    /**
     * Not Serializable, so serializing a RankingData that holds one would fail.
     */
    public static class UserInfo {

        @c(a = "user_id")
        public String userId;
        @c(a = "nick_name")
        public String nickName;
        @c(a = "profile_picture")
        public String profilePicture;

        public int status;
        public int rank;
        public int cups;


    }
}
