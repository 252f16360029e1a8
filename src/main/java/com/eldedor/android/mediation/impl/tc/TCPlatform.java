package com.eldedor.android.mediation.impl.tc;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TCPlatform implements IPlatform {

    static IPlatformUniform platformUniform;

    static final boolean ENABLED = true;

    protected static double parseEcpm(String ecpm) {
        if(!TextUtils.isEmpty(ecpm)) {
            int result = 0;
            try{
                result = Integer.parseInt(ecpm);
            } catch(NumberFormatException t) {
                if(ecpm.toLowerCase().startsWith(StringDecoder.decode(""))) {
                    try {
                        // the numeric part follows a five-character prefix
                        result = Integer.parseInt(ecpm.substring(5));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                } else return 0;
            }
            double r = result / 100.0f;
            return r;
        } else {
            return 0;
        }
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new TencentAdmUtils();
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        List<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
        types.add(TencentLoaderTypes.getBannerLoaderType(this));
        types.add(TencentLoaderTypes.getExpressLoaderType(this));
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        List<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
        types.add(TencentLoaderTypes.getInterstitialLoaderType(this));
        types.add(TencentLoaderTypes.getFullScreenLoaderType(this));
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        List<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
        types.add(TencentLoaderTypes.getUnifiedLoaderType(this));
        types.add(TencentLoaderTypes.getNativeMediaLoaderType(this));
        types.add(TencentLoaderTypes.getContentLoaderType(this));
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        List<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
        types.add(TencentLoaderTypes.getRewardVideoLoaderType(this));
        return types;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        List<IMaterialLoaderType> types = new ArrayList<IMaterialLoaderType>();
        types.add(TencentLoaderTypes.getSplashLoaderType(this));
        return types;
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject config) {
        TencentConfig.appId = config.optString(StringDecoder.decode(""));
        if(TextUtils.isEmpty(TencentConfig.appId)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        return true;
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform u) {
        platformUniform = u;
        ((Application) context.getApplicationContext())
        .registerActivityLifecycleCallbacks(new TCActivityLifecycleCallbacks(this));
        return true;
    }

    @Override
    public String getVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }
}
