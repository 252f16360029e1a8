/* Stand-in for the Baidu ad SDK (com.baidu.mobads): the view that plays a feed ad's portrait video. Nothing
   plays in the stand-in, so stop() has nothing to stop. */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void stop() {
    }
}
