/*
 * Static helpers that choose the next puzzle image and start or preload it, plus per-level flags
 * stored in preferences. The launch methods share one path. Each takes the first city from
 * ModelManager and, off the main thread, searches DbImageModel for the first unfinished image,
 * following each city's afterCityName chain. Back in the callback, it checks that the activity is
 * still alive before preloading the image or opening PuzzleActivity. If no cities are loaded,
 * startGame and showGameEntryDialog open HomeActivity instead. getRandomPercent maps time spent to
 * a random value whose band falls as the time grows.
 */
package com.daltedex.module_pixelpaint.gamecenter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daltedex.dialer.base.advertisement.util.SPUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.activity.HomeActivity;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.PuzzleCompleteActivity;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.puzzle.bean.GameLevel;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.util.ValueOf;

import java.util.List;

public class GameLogic {

    /**
     * 根据时间，返回不同随机增益百分比
     *
     * @param timeSpent 游戏时长
     * @param index     从0开始
     * @return 增益百分比
     */
    public static int getRandomPercent(long timeSpent, int index) {
        int oneSecondMills = 1000;
        int percent, bound1, bound2, bound3, bound4, bound5, bound6, bound7;
        long timeBound1, timeBound2, timeBound3, timeBound4, timeBound5, timeBound6;
        bound1 = 300;
        bound2 = 500;
        bound3 = 700;
        bound4 = 800;
        bound5 = 900;
        bound6 = 950;
        bound7 = 999;

        // The index selects six time thresholds; each higher index moves every threshold later.
        // Indexes of five or more, and negative ones, use the latest set.
        switch (index) {
            case 0:
                timeBound1 = 30 * oneSecondMills;
                timeBound2 = 60 * oneSecondMills;
                timeBound3 = 120 * oneSecondMills;
                timeBound4 = 240 * oneSecondMills;
                timeBound5 = 360 * oneSecondMills;
                timeBound6 = 480 * oneSecondMills;
                break;
            case 1:
                timeBound1 = 60 * oneSecondMills;
                timeBound2 = 120 * oneSecondMills;
                timeBound3 = 240 * oneSecondMills;
                timeBound4 = 360 * oneSecondMills;
                timeBound5 = 480 * oneSecondMills;
                timeBound6 = 600 * oneSecondMills;
                break;
            case 2:
                timeBound1 = 120 * oneSecondMills;
                timeBound2 = 240 * oneSecondMills;
                timeBound3 = 360 * oneSecondMills;
                timeBound4 = 480 * oneSecondMills;
                timeBound5 = 600 * oneSecondMills;
                timeBound6 = 720 * oneSecondMills;
                break;
            case 3:
                timeBound1 = 240 * oneSecondMills;
                timeBound2 = 360 * oneSecondMills;
                timeBound3 = 480 * oneSecondMills;
                timeBound4 = 600 * oneSecondMills;
                timeBound5 = 720 * oneSecondMills;
                timeBound6 = 840 * oneSecondMills;
                break;
            case 4:
                timeBound1 = 360 * oneSecondMills;
                timeBound2 = 480 * oneSecondMills;
                timeBound3 = 600 * oneSecondMills;
                timeBound4 = 720 * oneSecondMills;
                timeBound5 = 840 * oneSecondMills;
                timeBound6 = 960 * oneSecondMills;
                break;
            default:
                timeBound1 = 480 * oneSecondMills;
                timeBound2 = 600 * oneSecondMills;
                timeBound3 = 720 * oneSecondMills;
                timeBound4 = 840 * oneSecondMills;
                timeBound5 = 960 * oneSecondMills;
                timeBound6 = 1080 * oneSecondMills;
                break;
        }

        // The thresholds are checked from shortest to longest, and the first one the time is below
        // picks the band. For example, index 0 with 45000 ms is not below 30000 but is below
        // 60000, so it draws RandomUtils.getInt(900, 950). With 500000 ms it passes all six
        // thresholds and draws from 50 to 300.
        if (timeSpent < timeBound1) {
            percent = RandomUtils.getInt(bound6, bound7);
        } else if (timeSpent < timeBound2) {
            percent = RandomUtils.getInt(bound5, bound6);
        } else if (timeSpent < timeBound3) {
            percent = RandomUtils.getInt(bound4, bound5);
        } else if (timeSpent < timeBound4) {
            percent = RandomUtils.getInt(bound3, bound4);
        } else if (timeSpent < timeBound5) {
            percent = RandomUtils.getInt(bound2, bound3);
        } else if (timeSpent < timeBound6) {
            percent = RandomUtils.getInt(bound1, bound2);
        } else {
            percent = RandomUtils.getInt(50, bound1);
        }
        return percent;
    }

    /**
     * 是否可以领取全号码奖励
     */
    public static boolean isNewGiftAllPhone(){
        int count = SPUtil.getInt(BaseUtil.getAppContext(), "got_reward_all_phone_count", 0);
        // True until the all-phone reward count that the home screen stores is above zero.
        return count <= 0;
    }

    /**
     * 是否玩过该关卡
     */
    public static boolean isPlayedWithLevel(int level) {
        // The key is built per level; for example, level 3 reads "key_has_play_level3". A level
        // never recorded reads false.
        return PrefUtil.getKeyBoolean("key_has_play_level" + level, false);
    }

    /**
     * 记录已玩过该关卡
     */
    public static void playedWithLevel(int level) {
        // Writes the same per-level key that isPlayedWithLevel reads.
        PrefUtil.setKey("key_has_play_level" + level, true);
    }

    public static boolean isUploadPic() {
        // One global flag, read as false until uploadPic has stored true.
        return PrefUtil.getKeyBoolean("key_has_load_pic", false);
    }

    public static void uploadPic() {
        PrefUtil.setKey("key_has_load_pic", true);
    }

    /**
     * Scans every stored image model on the IO thread. It returns the first one whose gameLevels
     * contains the level's string form and whose completeGameLevels is empty, null or lacks that
     * string. It returns null if none matches. The result, including null, is handed to the
     * callback when one is given.
     */
    public static void findPlay(int level, Callback<ImageModel> callback) {
        RxUtils.io(args -> {
            List<ImageModel> imageModels = DbImageModel.findAllByIdsSync();
            for (ImageModel model : imageModels) {
                if (model != null && model.gameLevels != null) {
                    String levelStr = ValueOf.toString(level);
                    boolean levelZhaodao = model.gameLevels.contains(levelStr);
                    if (levelZhaodao) {
                        if (model.completeGameLevels == null || model.completeGameLevels.isEmpty()
                                || !model.completeGameLevels.contains(levelStr)) {
                            return model;
                        }
                    }
                }
            }
            return null;
        }, pending -> {
            if (callback != null) {
                callback.call(pending);
            }
        });
    }

    public static void startGame(Activity activity) {
        // A finishing or destroyed activity gets no navigation and no background work.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        ModelManager mModelManager = ModelManager.getInstance();
        List<CityModel> allCitiess = mModelManager.getCurrentAllCities();
        if (allCitiess == null || allCitiess.isEmpty()) {
            // The cities come with the city-map home, which loads them: it opens first.
            HomeActivity.start(activity);
            return;
        }
        // The search always starts from the first city in the current list.
        CityModel currentCityModel = allCitiess.get(0);

        RxUtils.io(args -> pendingImage(currentCityModel), pending -> {
            // A null result, meaning no unfinished image was found in the chain, leaves the user
            // where they are.
            if (Util.activityIsAlive(activity) && pending != null) {
                PuzzleActivity.startActivity(activity, pending);
            }
        });
    }

    /**
     * Starts a puzzle directly; it opens no dialog. Unlike startGame, it uses the minKey search,
     * so it can fall through to images complete at a lower key.
     */
    public static void showGameEntryDialog(Activity activity, int level, CupBean bean){
        if (!Util.activityIsAlive(activity)) return;

        // Repeated fast taps are ignored, so one press launches at most one puzzle.
        if (FastClickUtils.getInstance().isFastDoubleClick()) return;

        ModelManager mModelManager = ModelManager.getInstance();
        List<CityModel> allCitiess = mModelManager.getCurrentAllCities();
        if (allCitiess == null || allCitiess.isEmpty()) {
            // The cities come with the city-map home, which loads them: it opens first.
            HomeActivity.start(activity);
            return;
        }
        CityModel currentCityModel = allCitiess.get(0);

        RxUtils.io(args -> GameLogic.pendingImage(currentCityModel, 0), pending -> {
            if (Util.activityIsAlive(activity) && pending != null) {
                // Only a positive level is passed to RewardManager; zero or a negative level
                // leaves its finish level as it was.
                if (level > 0) {
                    // 使用服务器给予的关卡
                    RewardManager.getInst().setServerFinishLevel(level);
                }
                // 提前加载图片
                ImageLoader.get().url(pending.imageOrigin).override(pending.allWidth(), pending.allHeight()).preload(activity);
                PuzzleActivity.startActivity(activity, pending, bean);
                // When launched from the completion or puzzle screen, that screen is finished, so
                // the new puzzle replaces it in the back stack.
                if (activity instanceof PuzzleCompleteActivity){
                    activity.finish();
                }
                if (activity instanceof PuzzleActivity){
                    activity.finish();
                }
            }
        });
    }

    /**
     * Runs the same search as showGameEntryDialog but only warms the image cache. With no cities
     * it returns silently instead of opening the home screen.
     */
    public static void preLoadPuzzleImg(Activity activity) {
        if (!Util.activityIsAlive(activity)) return;

        if (FastClickUtils.getInstance().isFastDoubleClick()) return;

        ModelManager mModelManager = ModelManager.getInstance();
        List<CityModel> allCitiess = mModelManager.getCurrentAllCities();
        if (allCitiess == null || allCitiess.isEmpty()) {
            return;
        }
        CityModel currentCityModel = allCitiess.get(0);

        RxUtils.io(args -> pendingImage(currentCityModel, 0), pending -> {
            if (Util.activityIsAlive(activity) && pending != null) {
                // 提前加载图片
                ImageLoader.get().url(pending.imageOrigin).override(pending.allWidth(), pending.allHeight()).preload(activity);
            }
        });
    }

    @Nullable
    private static ImageModel pendingImage(CityModel city) {
        String cityName = city.cityName;
        List<ImageModel> imageModels = DbImageModel.findAllByCityNameSync(cityName);
        if (imageModels == null) return null;
        for (int i = 0; i < imageModels.size(); i++) {
            ImageModel model = imageModels.get(i);
            if (model == null) {
                return null;
            }
            boolean chosen = model.isAnyComplete();
            if (!chosen) {
                GameLevel gameLevel = model.nextLevel();
                if (null != gameLevel) {
                    model.level = gameLevel.level;
                }
                return model;
            }
        }
        String afterCityName = city.afterCityName;
        if (TextUtils.isEmpty(afterCityName)) {
            return null;
        }
        return pendingImage(ModelManager.getInstance().getCityByName(afterCityName));
    }

    @Nullable
    private static ImageModel pendingImage(CityModel city, int minKey) {
        if (minKey > 2) {
            return null;
        }
        String cityName = city.cityName;
        List<ImageModel> imageModels = DbImageModel.findAllByCityNameSync(cityName);
        if (imageModels == null) return null;
        for (int i = 0; i < imageModels.size(); i++) {
            ImageModel model = imageModels.get(i);
            if (model == null) {
                return null;
            }
            boolean chosen = model.isComplete(minKey);
            if (!chosen) {
                GameLevel gameLevel = model.nextLevel();
                if (null != gameLevel) {
                    model.level = gameLevel.level;
                }
                return model;
            }
        }
        String afterCityName = city.afterCityName;
        if (TextUtils.isEmpty(afterCityName)) {
            List<CityModel> allCitiess = ModelManager.getInstance().getCurrentAllCities();
            if (allCitiess != null && !allCitiess.isEmpty()) {
                // Wraps back to the first city in the current list, not to the city this pass
                // started from.
                return pendingImage(allCitiess.get(0), minKey + 1);
            } else {
                return null;
            }
        }
        return pendingImage(ModelManager.getInstance().getCityByName(afterCityName), minKey);
    }

}
