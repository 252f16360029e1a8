package com.daltedex.module_pixelpaint.data;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.data.dbmodel.UnLockImageInfo;

import java.util.ArrayList;

/**
 * The pixel pictures' own state: the unlocked ones (database) and "my work", the pictures the
 * player has painted on, with their progress (prefs).
 */
public class DbHelper {

    private static final String KEY_PROGRESS = "mywork_progress_";
    private static final String KEY_DELETED = "mywork_deleted_";

    public static ArrayList<UnLockImageInfo> queryAllUnlockImageInfo() {
        return DbManager.getInstance().query(UnLockImageInfo.class);
    }

    public static boolean isInMyWork(String imageId) {
        // Any stored progress counts, 0 included, because it is kept as a string such as "0.0". A
        // deleted mark hides the picture.
        return PrefUtil.getKeyString(KEY_PROGRESS + imageId, null) != null
                && !PrefUtil.getKeyBoolean(KEY_DELETED + imageId, false);
    }

    public static void saveOrUpdateImageProgress(String imageId, float progress) {
        PrefUtil.setKey(KEY_PROGRESS + imageId, String.valueOf(progress));
        // Saving progress clears the deleted mark, so painting a removed picture puts it back in
        // my work.
        PrefUtil.setKey(KEY_DELETED + imageId, false);
    }

    public static void updateMyworkImageDeletedState(String imageId, boolean deleted) {
        PrefUtil.setKey(KEY_DELETED + imageId, deleted);
    }
}
