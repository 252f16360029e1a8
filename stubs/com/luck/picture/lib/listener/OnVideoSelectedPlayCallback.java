/* Stand-in for the picture selector's hook that plays a selected video in the app's own player. */
package com.luck.picture.lib.listener;

public interface OnVideoSelectedPlayCallback<T> {

    void startPlayVideo(T media);
}
