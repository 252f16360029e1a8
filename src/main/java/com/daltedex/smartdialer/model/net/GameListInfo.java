/*
 * Gson-mapped wrapper holding the game_list array as GameCenterInfo entries.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameListInfo implements Serializable {
    @SerializedName("game_list")
    public ArrayList<GameCenterInfo> gameList;
}
