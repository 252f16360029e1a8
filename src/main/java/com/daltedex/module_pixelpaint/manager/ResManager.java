package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

/**
 * Where the module keeps its files: the materials root in the app's external files, the cut
 * pieces of each picture and level, and the previews of the player's own pictures.
 */
public class ResManager {

    /** Part of the image cache keys: raising it makes cached pictures load again. */
    public static final String RES_VERSION = "1";

    /** The materials root, without a trailing separator. */
    public static String getBasePath() {
        String root = Util.getAppRoot(BaseUtil.getAppContext());
        // Only one trailing separator is removed, e.g. "/sdcard/app/" gives "/sdcard/app".
        return root.endsWith(File.separator) ? root.substring(0, root.length() - 1) : root;
    }

    /** The directory of a picture's pieces at one level, ending with a separator. */
    public static String getPath(String realId, int level) {
        // For example, getPath("p1", 2) gives base + "/pieces/p1/2/".
        return getBasePath() + File.separator + "pieces" + File.separator + realId + File.separator + level + File.separator;
    }

    /** The preview image of a picture. */
    public static String getPreview(String imageId) {
        // For example, getPreview("a") gives base + "/preview/a.png".
        return getBasePath() + File.separator + "preview" + File.separator + imageId + ".png";
    }
}
