package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored pictures (table ImageModel): the city pictures that ModelManager writes from the
 * config, with the player's progress, unlocks and benefit state, and the player's own pictures.
 * The *Sync methods work on the calling thread; updateOrSave works on an IO thread and calls back
 * on the main thread.
 */
public class DbImageModel {

    /**
     * Values of benefitStatus: none, won and waiting, received.
     */
    private static final int BENEFIT_NONE = 0;
    private static final int BENEFIT_GOT = 1;
    private static final int BENEFIT_RECEIVED = 2;

    private static List<ImageModel> all() {
        return DbManager.getInstance().query(ImageModel.class);
    }

    /** The pictures of one city, in their order in the city. */
    public static List<ImageModel> findAllByCityNameSync(String cityName) {
        List<ImageModel> list = new ArrayList<>();
        for (ImageModel model : all()) {
            // A null city name gives an empty list.
            if (!model.userDefined && cityName != null && cityName.equals(model.parentCityName)) {
                list.add(model);
            }
        }
        // positionInCity is the index ModelManager gives each picture within its city.
        Collections.sort(list, (a, b) -> Integer.compare(a.positionInCity, b.positionInCity));
        return list;
    }

    /** All city pictures, in the order they were stored (the config's order). */
    public static List<ImageModel> findAllByIdsSync() {
        List<ImageModel> list = new ArrayList<>();
        for (ImageModel model : all()) {
            if (!model.userDefined) {
                list.add(model);
            }
        }
        return list;
    }

    public static List<ImageModel> findAllUserDefinedSync() {
        List<ImageModel> list = new ArrayList<>();
        for (ImageModel model : all()) {
            if (model.userDefined) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Scans the whole table on every call and returns the first row with this realId. A null id
     * gives null.
     */
    public static ImageModel findByIdSync(String realId) {
        if (realId == null) {
            return null;
        }
        for (ImageModel model : all()) {
            if (realId.equals(model.realId)) {
                return model;
            }
        }
        return null;
    }

    public static void saveSync(ImageModel model) {
        DbManager.getInstance().save(model);
    }

    /** Writes the picture in place of its stored row (found by realId), or stores it as new. */
    public static void updateOrSaveSync(ImageModel model) {
        // The stored row is deleted and the model saved as a new row. Only the first row with this
        // realId is replaced.
        ImageModel stored = findByIdSync(model.realId);
        if (stored != null) {
            DbManager.getInstance().delete(stored);
        }
        DbManager.getInstance().save(model);
    }

    public static void updateOrSave(ImageModel model, Callback<ImageModel> callback) {
        RxUtils.io(ignore -> {
            updateOrSaveSync(model);
            return model;
        }, callback);
    }

    /** Saves the puzzle's progress, time and board (null clears it) for the stored picture. */
    public static void updateOrSave(String realId, float progress, long usedTime, List<PuzzleSlice> snapshot,
                                    Callback<ImageModel> callback) {
        // An unknown realId saves nothing, and the callback gets null.
        RxUtils.io(ignore -> {
            ImageModel stored = findByIdSync(realId);
            if (stored != null) {
                stored.progress = progress;
                stored.usedTime = usedTime;
                // The board is stored only as JSON in puzzleSlicesJson.
                stored.puzzleSlicesJson = snapshot == null ? null : new Gson().toJson(snapshot);
                stored.setPuzzleSlices(null);
                DbManager.getInstance().save(stored);
            }
            return stored;
        }, callback);
    }

    /** The picture is unlocked, with the given unlocked levels. */
    public static void updateUnlockStatusSync(String realId, String levelsUnLockStatus) {
        ImageModel stored = findByIdSync(realId);
        if (stored != null) {
            // unlockType 0 is the unlocked state, the same test ModelManager uses for free
            // pictures.
            stored.unlockType = 0;
            stored.levelsUnLockStatus = levelsUnLockStatus;
            DbManager.getInstance().save(stored);
        }
    }

    /** The picture's benefit piece is won and waits to be received. */
    public static boolean benefitAvailable(ImageModel model) {
        return setBenefitStatus(model, BENEFIT_GOT);
    }

    /** The picture's benefit piece has been received. */
    public static boolean benefitReceived(ImageModel model) {
        return setBenefitStatus(model, BENEFIT_RECEIVED);
    }

    /**
     * A null model gives false. The given model gets the status even when it has no stored row;
     * true only once the stored row is saved.
     */
    private static boolean setBenefitStatus(ImageModel model, int status) {
        if (model == null) {
            return false;
        }
        model.benefitStatus = status;
        ImageModel stored = findByIdSync(model.realId);
        if (stored == null) {
            return false;
        }
        stored.benefitStatus = status;
        DbManager.getInstance().save(stored);
        return true;
    }
}
