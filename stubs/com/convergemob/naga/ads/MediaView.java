/* Stand-in for the naga ad SDK (com.convergemob.naga): the view that plays a native ad's video. */
package com.convergemob.naga.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    /** Stand-in ads have no video, so there is nothing to play or mute. */
    public void setMedia(Media media) {
    }

    public void setMute(boolean mute) {
    }
}
