/* Stand-in for the picture selector's settings of one selection, plus the app-wide hooks. */
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnVideoSelectedPlayCallback;

public final class PictureSelectionConfig {
    public static ImageEngine imageEngine;
    public static OnVideoSelectedPlayCallback<LocalMedia> customVideoPlayCallback;

    public int chooseMode = PictureMimeType.TYPE_IMAGE;
    /** Take a photo instead of picking one. */
    public boolean camera;
    /** The gallery also offers the camera. */
    public boolean isCamera = true;
    public boolean enableCrop;
    public boolean isCompress;
    public int maxSelectNum = 1;
    public int aspectRatioX;
    public int aspectRatioY;
}
