package com.eldedor.android.mediation.impl.tt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条模块
 *
 */
public class TTPlatform implements IPlatform {
    static IPlatformUniform platformUniform;
    static Context appContext;

    // 是否启用穿山甲测试模式
    public static boolean debugMode;

    private String appId;

    @Override
    public boolean checkInitConfig(Context context, JSONObject jsonObject) {
        appId = jsonObject.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        return true;
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform uniform) {
        String appName = Utility.getAppName(context);
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName != null ? appName : StringDecoder.decode(""))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(debugMode)
                // 这些网络类型下直接开始下载
                .directDownloadNetworkType(4, 1, 2, 3, 5)
                .supportMultiProcess(false)
                .build());
        appContext = context;
        platformUniform = uniform;

        prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        return true;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        List<IMaterialLoaderType> loaderTypes = new ArrayList<>();
        loaderTypes.add(TTLoaderTypeFactory.createFeedType(this));
        loaderTypes.add(TTLoaderTypeFactory.createNativeType(this));
        return loaderTypes;
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        List<IMaterialLoaderType> loaderTypes = new ArrayList<>();
        loaderTypes.add(TTLoaderTypeFactory.createStripType(this));
        loaderTypes.add(TTLoaderTypeFactory.createBannerType(this));
        loaderTypes.add(TTLoaderTypeFactory.createExpressStripType(this));
        return loaderTypes;
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        List<IMaterialLoaderType> loaderTypes = new ArrayList<>();
        loaderTypes.add(TTLoaderTypeFactory.createRewardVideoType(this));
        return loaderTypes;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        List<IMaterialLoaderType> loaderTypes = new ArrayList<>();
        loaderTypes.add(TTLoaderTypeFactory.createDrawType(this));
        return loaderTypes;
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        List<IMaterialLoaderType> loaderTypes = new ArrayList<>();
        loaderTypes.add(TTLoaderTypeFactory.createPopupType(this));
        loaderTypes.add(TTLoaderTypeFactory.createInterstitialType(this));
        return loaderTypes;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        List<IMaterialLoaderType> loaderTypes = new ArrayList<>();
        loaderTypes.add(TTLoaderTypeFactory.createSplashType(this));
        return loaderTypes;
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new TTAdmUtils();
    }

    static SharedPreferences prefs;

    final static boolean devMode = false;
    final static String configKey = StringDecoder.decode("");
    final static String prefsName = StringDecoder.decode("");
}
