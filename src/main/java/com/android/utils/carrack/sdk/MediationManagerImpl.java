package com.android.utils.carrack.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ChoicePlacement;
import com.eldedor.android.mediation.api.ICommonRes;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IFunctionConfig;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.INotificationMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.ISwitchReferrerListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.api.MaterialViewElement;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.api.TemplateSize;

import java.util.List;
import java.util.Map;

class MediationManagerImpl implements IMediationManager {
    MediationManagerImpl() {
    }

    @Override
    public void createPopupSource(int spaceId) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.sourceType = 2;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createPopupSource(int spaceId, StripSize stripSize) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.stripSize = stripSize;
        config.sourceType = 2;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createStripSource(int spaceId) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.sourceType = 3;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createEmbeddedSource(int spaceId, int maxMaterialsInQueue) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.extraId = maxMaterialsInQueue;
        config.sourceType = 1;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createEmbeddedSource(int spaceId, int maxMaterialsInQueue, StripSize stripSize) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.extraId = maxMaterialsInQueue;
        config.stripSize = stripSize;
        config.sourceType = 1;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createIncentiveSource(int spaceId) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.sourceType = 4;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createDrawSource(int spaceId, int maxMaterialsInQueue) {

    }

    @Override
    public void createSplashSource(int spaceId) {
        SourceConfig config = new SourceConfig();
        config.spaceId = spaceId;
        config.sourceType = 6;
        CarrackSdk.sourceConfigs.add(config);
    }

    @Override
    public void createNotificationSource(int i) {

    }

    @Override
    public boolean allowInventory(int id) {
        return false;
    }

    @Override
    public void setInternalSpace(int spaceId, boolean enable) {
        for (SourceConfig sourceConfig : CarrackSdk.sourceConfigs) {
            if (sourceConfig.spaceId != spaceId) {
                continue;
            }
            sourceConfig.internal = enable;
            break;
        }
    }

    @Override
    public boolean isInternalSpace(int spaceId) {
        for (SourceConfig sourceConfig : CarrackSdk.sourceConfigs) {
            if (sourceConfig.spaceId != spaceId) {
                continue;
            }
            return sourceConfig.internal;
        }
        return false;
    }

    @Override
    public void setDefaultMaterialExpireTimeInMins(int timeInMins) {

    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback) {
        CarrackSdk.materialCallbacks.put(spaceId, callback);
        CarrackSdk.materialTimeouts.put(spaceId, 0L);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback, long timeOut) {
        CarrackSdk.materialCallbacks.put(spaceId, callback);
        CarrackSdk.materialTimeouts.put(spaceId, timeOut);
    }

    @Override
    public void requestMaterial(int i, LoadMaterialCallBack loadMaterialCallBack, MaterialRequestType materialRequestType, Map<String, Object> map) {
        CarrackSdk.materialCallbacks.put(i, loadMaterialCallBack);
        CarrackSdk.materialTimeouts.put(i, 0L);
    }

    @Override
    public void requestMaterial(int spaceId, LoadMaterialCallBack callback, Map<String, Object> extension) {
        CarrackSdk.materialCallbacks.put(spaceId, callback);
        CarrackSdk.materialTimeouts.put(spaceId, 0L);
    }

    @Override
    public void requestMaterial(int i, LoadMaterialCallBack loadMaterialCallBack, long l, MaterialRequestType materialRequestType, Map<String, Object> map) {
        CarrackSdk.materialCallbacks.put(i, loadMaterialCallBack);
        CarrackSdk.materialTimeouts.put(i, l);
    }

    @Override
    public void requestMaterial(int i, LoadMaterialCallBack loadMaterialCallBack, long l, MaterialRequestType materialRequestType, Map<String, Object> map, Map<String, Object> map1) {
        CarrackSdk.materialCallbacks.put(i, loadMaterialCallBack);
        CarrackSdk.materialTimeouts.put(i, l);
    }

    @Override
    public boolean hasCache(int spaceId) {
        return false;
    }

    @Override
    public boolean allowRequestMaterial() {
        return false;
    }

    @Override
    public void finishRequest(int i) {

    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int i) {
        return MaterialErrorCode.ERROR_CODE_NONE;
    }

    @Override
    public boolean isShowable(int i) {
        return false;
    }

    @Override
    public boolean isPopupShowing() {
        return false;
    }

    @Override
    public IStripMaterial fetchStripMaterial(int spaceId) {
        return null;
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int i) {
        return null;
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterial(int spaceId, int sortedBy) {
        return null;
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int i) {
        return null;
    }

    @Override
    public List<IDrawMaterial> fetchDrawMaterial(int i, int i1) {
        return null;
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int spaceId) {
        return null;
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int i) {
        return null;
    }

    @Override
    public INotificationMaterial fetchNotificationMaterial(int i) {
        return null;
    }

    @Override
    public void startAutoCache(int spaceId) {
        CarrackSdk.addAutoCache(spaceId);
    }

    @Override
    public void stopAutoCache(int spaceId) {
        CarrackSdk.removeAutoCache(spaceId);
    }

    @Override
    public boolean isFunctionEnabled(int i, boolean b) {
        return false;
    }

    @Override
    public void updateSwitches() {

    }

    @Override
    public void updatePlatformInterceptState(String s, boolean b) {

    }

    @Override
    public IFunctionConfig updateFunctionConfig(int i) {
        return new IFunctionConfig() {
            @Override
            public int getImpressionLimitForAll() {
                return 0;
            }

            @Override
            public int getImpressionLimit(String s) {
                return 0;
            }

            @Override
            public int getClickLimitForAll() {
                return 0;
            }

            @Override
            public int getClickLimit(String s) {
                return 0;
            }

            @Override
            public int getImpressionIntervalForAll() {
                return 0;
            }

            @Override
            public int getImpressionInterval(String s) {
                return 0;
            }

            @Override
            public int getClickIntervalForAll() {
                return 0;
            }

            @Override
            public int getClickInterval(String s) {
                return 0;
            }

            @Override
            public int getConfigErrorCode() {
                return 0;
            }

            @Override
            public String getFunctionConfig() {
                return null;
            }

            @Override
            public String getReferrer() {
                return null;
            }

            @Override
            public String getVersion() {
                return null;
            }

            @Override
            public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
                return null;
            }
        };
    }

    @Override
    public IFunctionConfig getCurrentFunctionConfig(int i) {
        return new IFunctionConfig() {
            @Override
            public int getImpressionLimitForAll() {
                return 0;
            }

            @Override
            public int getImpressionLimit(String s) {
                return 0;
            }

            @Override
            public int getClickLimitForAll() {
                return 0;
            }

            @Override
            public int getClickLimit(String s) {
                return 0;
            }

            @Override
            public int getImpressionIntervalForAll() {
                return 0;
            }

            @Override
            public int getImpressionInterval(String s) {
                return 0;
            }

            @Override
            public int getClickIntervalForAll() {
                return 0;
            }

            @Override
            public int getClickInterval(String s) {
                return 0;
            }

            @Override
            public int getConfigErrorCode() {
                return 0;
            }

            @Override
            public String getFunctionConfig() {
                return null;
            }

            @Override
            public String getReferrer() {
                return null;
            }

            @Override
            public String getVersion() {
                return null;
            }

            @Override
            public IFunctionConfigReaderPolicy getReaderPolicyConfig() {
                return null;
            }
        };
    }

    @Override
    public void sendSSPEd(int spaceId, int materialID, String source, String spaceName) {

    }

    @Override
    public void sendSSPClick(int spaceId, int materialID, String source, String spaceName) {

    }

    @Override
    public void addSwitchReferrerListener(ISwitchReferrerListener iSwitchReferrerListener) {

    }

    @Override
    public void setAppsConfig(String packageNameList) {

    }

    @Override
    public void removeSwitchReferrerListener(ISwitchReferrerListener iSwitchReferrerListener) {

    }

    @Override
    public String getAppsConfig(int i) {
        return null;
    }

    @Override
    public long getSwitchConfigVersionTimestamp() {
        return 0;
    }

    @Override
    public long getFunctionConfigVersionTimestamp(int i) {
        return 0;
    }

    @Override
    public long getMediationConfigVersionTimestamp(int i) {
        return 0;
    }

    @Override
    public int getSwitchConfigErrorCode(int i) {
        return 0;
    }

    @Override
    public int getMaterialConfigErrorCode(int i) {
        return 0;
    }

    @Override
    public boolean forbidFunctionForMemory() {
        return false;
    }

    @Override
    public void onSwitchUpdateEvent() {

    }

    @Override
    public String getSearchId(int i) {
        return "";
    }

    @Override
    public void setBackupFunctionConfig(int i, String s) {

    }

    @Override
    public void setBackupMediationConfig(int i, String s) {

    }

    @Override
    public void registerSwitchListener(int spaceId, ISwitchListener switchListener) {
        CarrackSdk.switchListeners.put(spaceId, switchListener);
    }

    @Override
    public void unregisterSwitchListener(int spaceId) {
        CarrackSdk.switchListeners.remove(Integer.valueOf(spaceId));
    }

    @Override
    public void setNeedFunctionConfig(int i, boolean b) {

    }

    @Override
    public void setClickableView(int viewId, List<MaterialViewElement> elements, boolean allowClick) {
        ClickableViewConfig config = new ClickableViewConfig();
        config.viewId = viewId;
        config.elements = elements;
        config.allowClick = allowClick;
        CarrackSdk.clickableViews.add(config);
    }

    @Override
    public void setClickableView(int i, String s, List<MaterialViewElement> list, boolean b) {
        ClickableViewConfig config = new ClickableViewConfig();
        config.viewId = i;
        config.viewName = s;
        config.elements = list;
        config.allowClick = b;
        CarrackSdk.clickableViews.add(config);
    }

    @Override
    public boolean uploadCommonResEvent(String s) {
        return false;
    }

    @Override
    public ICommonRes getCurrentCommonRes() {
        return null;
    }

    @Override
    public ICommonRes updateCommonRes() {
        return null;
    }

    @Override
    public void addRequestParam(int i, Map<String, String> map) {

    }

    @Override
    public IMaterial withDrawMaterial(long l) {
        return null;
    }

    @Override
    public void depositMaterial(long l, IMaterial iMaterial) {

    }

    @Override
    public void onTokenUpdate(String token) {
    }

    @Override
    public void setTemplateMaterialSize(int i, TemplateSize templateSize) {

    }

    @Override
    public void setPopUpTemplate(int spaceId, String templateUrl) {
        CarrackSdk.popUpTemplates.put(spaceId, templateUrl);
    }

    @Override
    public void setPopupTemplate(int i, ICustomPopupMaterialView iCustomPopupMaterialView) {

    }

    @Override
    public void forceUpdateSwitches() {

    }

    @Override
    public void setLauncherActivity(String s) {

    }

    @Override
    public void setLauncherSessionOrigin(String s) {

    }

    @Override
    public void setAppConfigMediationSpaces(List<Integer> list) {

    }

    @Override
    public void setChoicePlacement(int i, ChoicePlacement choicePlacement) {

    }

    @Override
    public void setNeedFunctionConfig(List<Integer> list, boolean b, boolean b1) {

    }

    @Override
    public void appendBlockUsage(Map<String, Object> map) {

    }

    @Override
    public void pendStartPopupActivity(int i, boolean b) {

    }

    @Override
    public boolean needPendStartPopupActivity(int i) {
        return false;
    }

    @Override
    public void recordImpressionOnFill(int i, boolean b) {

    }

    @Override
    public void recordShouldShow(int i) {

    }

    @Override
    public void requestAndShowSplashMaterial(int spaceId, Activity activity, ViewGroup container, ISplashListener splashListener) {
        if (splashListener!=null) {
            splashListener.onError();
        }
    }
}
