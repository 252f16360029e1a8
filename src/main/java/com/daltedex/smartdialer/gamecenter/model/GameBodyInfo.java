/*
 * Top-level Gson response for the game list: the GameBodyCell entries, a version, a GameGuide, two
 * integer lists and one string list. It is Serializable, so GameBodyCell and GameGuide must stay
 * Serializable too.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameBodyInfo implements Serializable {
    @SerializedName("game_list")
    public ArrayList<GameBodyCell> gameList;
    @SerializedName("version")
    public int version;
    @SerializedName("guide")
    public GameGuide gameGuide;
    @SerializedName("fullscreen_tu")
    public ArrayList<Integer> fullscreenTus;
    @SerializedName("reward_tu")
    public ArrayList<Integer> rewardTus;
    @SerializedName("ezdiv")
    public ArrayList<String> ezdivs;
}
