package com.eldedor.android.mediation.api;

import android.view.View;

/** The media part (video or images) of an embedded material. */
public interface ISSPMedia {
    View getMediaView();

    /**
     * In the banner image media, this does nothing until getMediaView has created the view.
     */
    void loadMedia();

    void recycle();

    boolean supportCut();
}
