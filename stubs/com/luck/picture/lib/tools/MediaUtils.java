/* Stand-in for the picture selector's media helpers. */
package com.luck.picture.lib.tools;

import com.luck.picture.lib.entity.LocalMedia;

public final class MediaUtils {

    private MediaUtils() {
    }

    /** An image more than three times as high as it is wide. */
    public static boolean isLongImg(LocalMedia media) {
        return media.getWidth() > 0 && media.getHeight() > media.getWidth() * 3;
    }
}
