package com.eldedor.android.mediation.api;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;

/** A native ad that the host lays out in its own views. */
public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    String getDescription();

    String getActionTitle();

    String getBannerUrl();

    String getIconUrl();

    /**
     * Lets the host skip the icon view when the ad has no icon.
     */
    boolean hasIcon();

    void loadIcon(ImageView view);

    /** mediaStyle 0 asks for the plain media; any other style lets a video play. */
    ISSPMedia getMedia(Context context, int mediaStyle);

    void onShown();

    /**
     * Returns the ad's other values as a map keyed by name.
     */
    Map<String, Object> getExtraMap();
}
