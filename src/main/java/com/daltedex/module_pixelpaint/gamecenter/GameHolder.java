/*
 * Holds one lazily created, shared set of puzzle level settings. On creation it schedules a
 * background parse of a JSON asset into a map keyed by level number. getGameLevel reads that map.
 * It falls back to a fixed default level while the map is still null, because the parse has not
 * finished or found no list, and also when the map has no entry for the number. Callers therefore
 * always get a non-null GameLevel, but may get the default early on.
 */
package com.daltedex.module_pixelpaint.gamecenter;

import android.support.annotation.NonNull;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameHolder {
    private static volatile GameHolder instance;
    /**
     * Stays null until a parse produces a list; until then every lookup returns the default.
     */
    private Map<Integer, GameLevel> gameLevelMap = null;
    @NonNull
    public GameLevel getGameLevel(int level) {
        if (gameLevelMap == null) {
            return getDefaultGameLevel();
        }

        GameLevel gameLevel = gameLevelMap.get(level);
        return gameLevel != null ? gameLevel : getDefaultGameLevel();
    }

    private boolean parseGameLevel() {
        String filePath = Constants.GAME_LEVEL_JSON_PATH;
        String json = FileUtil.readFromAssets(BaseUtil.getAppContext(), filePath);
        ArrayList<GameLevel> list = null;
        if (json != null && !StringUtils.isEmptyOrNullStr(json)){
            list = new Gson().fromJson(json, new TypeToken<List<GameLevel>>() {
            }.getType());
        }

        if (list != null){
            gameLevelMap = new HashMap<>();
            for (GameLevel item : list) {
                // Null entries and negative level numbers are dropped. If two entries share a
                // level number, the later one in the JSON replaces the earlier one.
                if (item != null && item.level >= 0) {
                    gameLevelMap.put(item.level, item);
                }
            }
        }
        return gameLevelMap != null;
    }

    @NonNull
    private GameLevel getDefaultGameLevel() {
        GameLevel dl = new GameLevel();
        dl.level = 0;
        dl.pieces = 3;
        dl.singleHeight = 340;
        dl.singleWidth = 340;
        dl.allHeight = 660;
        dl.allWidth = 660;
        dl.overlap = 60;
        return dl;
    }

    private GameHolder() {

    }

    public static GameHolder getInstance() {
        if (instance == null) {
            synchronized (GameHolder.class) {
                if (instance == null) {
                    instance = new GameHolder();
                    // The parse runs on the IO thread after the instance is published, so
                    // getInstance returns before the map exists.
                    RxUtils.io(args -> instance.parseGameLevel(), null);
                }
            }
        }
        return instance;
    }
}
