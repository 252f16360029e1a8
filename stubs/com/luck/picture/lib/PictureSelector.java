/*
 * Stand-in for the picture selector library (PictureSelector 2.x): openGallery/openCamera give a
 * PictureSelectionModel; its forResult lets the user pick an image (ACTION_GET_CONTENT) or take a
 * photo (ACTION_IMAGE_CAPTURE), copies it into the cache, compresses and crops it as asked and
 * hands the resulting LocalMedia list to the ResultListener.
 */
package com.luck.picture.lib;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PictureSelector {
    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, true);
    }
}
