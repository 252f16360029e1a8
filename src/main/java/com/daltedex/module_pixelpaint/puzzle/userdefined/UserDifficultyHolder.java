/*
 * Supplies DifficultyBean settings by name, read from a JSON array in the app's assets. The first
 * getInstance call creates the one instance and starts parseUserDifficultyLevel on an IO thread,
 * so the map is filled some time after creation. Until then getDifficulty returns a newly built
 * default bean. After that it returns the map entry, or null for a name the file does not contain.
 */
package com.daltedex.module_pixelpaint.puzzle.userdefined;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.model.DifficultyBean;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDifficultyHolder {

    private static volatile UserDifficultyHolder instance = null;
    private volatile Map<String, DifficultyBean> mDifficultyMap = null;

    private UserDifficultyHolder() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even when several
     * threads call at the same time. The parse is started inside the lock, so only the creating
     * call schedules it. Its return value goes to no callback; the result is kept in
     * mDifficultyMap.
     */
    public static UserDifficultyHolder getInstance() {
        if (instance == null) {
            synchronized (UserDifficultyHolder.class) {
                if (instance == null) {
                    instance = new UserDifficultyHolder();
                    RxUtils.io(ignore -> instance.parseUserDifficultyLevel(), null);
                }
            }
        }
        return instance;
    }

    public void init() {
    }

    /**
     * If the asset is missing or empty, the map is never assigned, and every lookup keeps
     * returning the default.
     */
    public DifficultyBean getDifficulty(String tag) {
        if (mDifficultyMap == null) {
            return getDefaultDifficulty();
        }
        return mDifficultyMap.get(tag);
    }

    private DifficultyBean getDefaultDifficulty() {
        return new DifficultyBean("简单", "0,1,2", "1");
    }

    private Map<String, DifficultyBean> parseUserDifficultyLevel() {
        String gameLevelConfig = FileUtil.readFromAssets(BaseUtil.getAppContext(), Constants.USER_DEFINE_DIFFICULTY);
        ArrayList<DifficultyBean> difficultyBeans = null;
        if (gameLevelConfig != null && !StringUtils.isEmptyOrNullStr(gameLevelConfig)) {
            Type type = new TypeToken<List<DifficultyBean>>() {
            }.getType();
            difficultyBeans = new Gson().fromJson(gameLevelConfig, type);
        }
        if (difficultyBeans != null) {
            // Duplicate names keep the last entry. The map is filled before it is assigned, so a
            // concurrent reader sees either no map or the complete one.
            Map<String, DifficultyBean> difficultyMap = new HashMap<>();
            for (DifficultyBean difficultyBean : difficultyBeans) {
                difficultyMap.put(difficultyBean.getName(), difficultyBean);
            }
            mDifficultyMap = difficultyMap;
        }
        return mDifficultyMap;
    }
}
