package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONObject;

import java.util.List;

/** One ad network: its loader types per material kind and its start-up. */
public interface IPlatform {
    IAdmUtils getAdmUtils();

    String getName();

    /**
     * Loader types for strip materials; the getters below give the same for the other kinds.
     */
    List<IMaterialLoaderType> getStripType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getNotificationType();

    List<IMaterialLoaderType> getEmbeddedType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getSplashType();

    IInstallToastHelper getInstallToastHelper();

    /** Reads the platform's settings (app id...); throws IllegalArgumentException when they are unusable. */
    boolean checkInitConfig(Context context, JSONObject config);

    /**
     * Returns whether start-up went through.
     */
    boolean initialize(Context context, IPlatformUniform uniform);

    String getVersion();
}
