package com.android.utils.carrack.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IMaterialImageView;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationDataCollector;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IRemoteViewsProvider;
import com.eldedor.android.mediation.api.IShimmerParam;
import com.eldedor.android.mediation.api.ITestMediationConfig;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.ImageBitmapChangeListener;

class MediationImpl implements IMediation {
    private MediationManagerImpl mediationManager;
    private TestMediationConfigImpl testMediationConfig;

    MediationImpl() {
    }

    @Override
    public void setDebugMode(boolean b) {

    }

    @Override
    public void setRemoteViewsProvider(IRemoteViewsProvider iRemoteViewsProvider) {

    }

    @Override
    public void showInstallToast(Context context, IInstallToastListener iInstallToastListener) {

    }

    @Override
    public IMediationManager getMediationManager() {
        if (mediationManager == null) {
            mediationManager = new MediationManagerImpl();
        }
        return mediationManager;
    }

    @Override
    public void initMediationManager(Context context, IMediationDataCollector iMediationDataCollector, IUtility iUtility) {

    }

    @Override
    public IMaterialMediaView createMaterialMediaView() {
        return new IMaterialMediaView() {
            @Override
            public void setMediaStyle(int i) {
            }

            @Override
            public void setEmbeddedMaterial(IEmbeddedMaterial iEmbeddedMaterial) {

            }

            @Override
            public View getAdChoiceView() {
                return null;
            }

            @Override
            public ImageView getPangolinView() {
                return null;
            }

            @Override
            public View getView() {
                return null;
            }

            @Override
            public void recycle() {

            }

            @Override
            public void setCorners(float v, boolean b, boolean b1, boolean b2, boolean b3) {

            }

            @Override
            public void setFitType(int i) {

            }
        };
    }

    @Override
    public IMaterialView createMaterialView(IMaterialViewStyle iMaterialViewStyle) {
        return new IMaterialView() {
            @Override
            public boolean setMaterial(IEmbeddedMaterial iEmbeddedMaterial, String s) {
                return false;
            }

            @Override
            public void setMaterialViewStyle(IMaterialViewStyle iMaterialViewStyle) {

            }

            @Override
            public View getView() {
                return null;
            }

            @Override
            public void setRootViewCached(boolean b) {

            }

            @Override
            public void setShimmerParam(IShimmerParam iShimmerParam) {

            }
        };
    }

    @Override
    public IMaterialImageView createMaterialImageView() {
        return new IMaterialImageView() {
            @Override
            public void setCorners(float v) {

            }

            @Override
            public void setCorners(float v, boolean b, boolean b1, boolean b2, boolean b3) {

            }

            @Override
            public ImageView getView() {
                return null;
            }

            @Override
            public Bitmap getImageBitmap() {
                return null;
            }

            @Override
            public void setImageBitmapChangeListener(ImageBitmapChangeListener imageBitmapChangeListener) {

            }

            @Override
            public void stopLoading() {

            }
        };
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView iCustomMaterialView, IEmbeddedMaterial iEmbeddedMaterial) {
        return iCustomMaterialView.getRootView();
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView iCustomMaterialView, IEmbeddedMaterial iEmbeddedMaterial, float v) {
        return null;
    }

    @Override
    public ITestMediationConfig getTestMediationConfig() {
        if (testMediationConfig == null) {
            testMediationConfig = new TestMediationConfigImpl();
        }
        return testMediationConfig;
    }

    @Override
    public void allowPersonalizedMaterial(boolean b) {
        if (b) {
            CarrackSdk.personalizedSetting = 1;
        } else {
            CarrackSdk.personalizedSetting = 0;
        }
    }

    @Override
    public int allowPersonalizedMaterial() {
        return CarrackSdk.personalizedSetting;
    }

    @Override
    public void allowNativeVideo(boolean b) {

    }
}
