package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Top-level Gson model for the game list response.
 */
public class GameBodyInfo implements Serializable {
    @c(a = "game_list")
    public ArrayList<GameBodyCell> gameList;
    @c(a = "version")
    public int version;
    @c(a = "guide")
    public GameGuide gameGuide;
    @c(a = "fullscreen_tu")
    public ArrayList<Integer> fullscreenTus;
    @c(a = "reward_tu")
    public ArrayList<Integer> rewardTus;
    /**
     * Binds the JSON key ezdiv.
     */
    @c(a="ezdiv")
    public ArrayList<String> ezdivs;
}
