package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

/**
 * How far the player got with a picture: 1 once any of its levels is finished, else the stored
 * progress of the level being played (0 for an unknown picture).
 */
public class ImageWorkInfoHelper {

    public static float getImageProgress(String realId) {
        ImageModel stored = DbImageModel.findByIdSync(realId);
        if (stored == null) {
            return 0f;
        }
        // A finished level wins over the stored progress: 0.4 stored with a level complete gives
        // 1.
        return stored.isAnyComplete() ? 1f : stored.progress;
    }
}
