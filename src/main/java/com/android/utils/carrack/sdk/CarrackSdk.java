package com.android.utils.carrack.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.utils.carrack.api.CarrackCallback;
import com.android.utils.carrack.api.DataRecorder;
import com.android.utils.carrack.util.DataMigrator;
import com.android.utils.carrack.util.KeyValueStore;
import com.android.utils.carrack.util.SessionUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper;
import com.game.matrix_crazygame.StringDecoder;
import com.eldedor.android.counter_usage.CounterUsage;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.sdk.Mediation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CarrackSdk {

    public static UsageReporter usageReporter;

    public static CarrackCallback usageInfoProvider;
    public static long launchTime;
    public static long initTime;
    public static KeyValueStore prefs;
    public static String sessionKey;

    private static Context appContext;
    private static DataRecorder usageConfig;
    private static Handler mainHandler;

    private static final String prefsName = StringDecoder.decode("");
    private static final String eventTag = StringDecoder.decode("");

    private static HashSet<Integer> autoCacheIds = new HashSet<>();
    static ArrayList<SourceConfig> sourceConfigs = new ArrayList<>();
    static ArrayList<ClickableViewConfig> clickableViews = new ArrayList<>();
    static HashMap<Integer, ISwitchListener> switchListeners = new HashMap<>();
    static HashMap<Integer, LoadMaterialCallBack> materialCallbacks = new HashMap<>();
    static HashMap<Integer, Long> materialTimeouts = new HashMap<>();
    static HashMap<Integer, String> popUpTemplates = new HashMap<>();
    static int personalizedSetting = -1;


    public static IMediation mediation = new MediationImpl();
    public static IMediationManager mediationManager = new MediationManagerImpl();

    public static long startTime = SystemClock.elapsedRealtime();
    public static int pid = android.os.Process.myPid();
    private static boolean initialized = false;

    static void addAutoCache(int spaceId) {
        autoCacheIds.add(spaceId);

    }

    static void removeAutoCache(int spaceId) {
        autoCacheIds.remove(spaceId);
    }

    public static void recordLaunchTime(Application app) {
        try {
            launchTime = System.currentTimeMillis();
        } catch (Throwable t) {
        }
    }

    @SuppressWarnings("unused")
    public static boolean isLegacyMode() {
        return false;
    }

    public static ArrayList<String> getEventTags() {
        ArrayList<String> ret = new ArrayList<>();
        ret.add(eventTag);
        ret.add(StringDecoder.decode(""));
        return ret;
    }

    public static void init2(final Context context, DataRecorder config) {
        initTime = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        sessionKey = SessionUtil.createSessionKey(context);
        prefs = new KeyValueStore(prefsName);
        mainHandler = new Handler(context.getMainLooper());
        usageInfoProvider = new CarrackCallbackAdapter();
        UsageReporter2 reporter2 = new UsageReporter2();
        usageConfig = new ForwardingUsageConfig(config);
        ((ForwardingUsageConfig)usageConfig).setListener(reporter2);

        config.initializeUsage(appContext);

        usageReporter = new UsageReporter(config);
        usageReporter.setListener(reporter2);

        CounterUsageRouter counterUsageRouter = new CounterUsageRouter(config, usageReporter);
        CounterUsage.init(appContext, counterUsageRouter);

        RainbowUsageListener rainbowUsageListener = new RainbowUsageListener(config, usageReporter);
        RainbowUasgeHelper.getInstance().init(rainbowUsageListener);
        usageInfoProvider = new RainbowUsageInfo();
        ((RainbowUsageInfo) usageInfoProvider).setListener(new DelegatingListener(config));


        startHeartbeat();

        applyMediation(new Mediation());

        EzalterClient.getInstance().triggerDiversion(getEventTags());

        if (!prefs.getBoolean(StringDecoder.decode(""), false))
        {
            prefs.putBoolean(StringDecoder.decode(""), true);
            Thread t = new Thread() {
                @Override
                public void run() {
                    DataMigrator.migrate(context);
                }
            };
            t.start();
        }

        reportFunctionStatus();
    }

    private static void reportFunctionStatus() {
        HashMap<String, Object> memoryFlags = new HashMap<>();
        memoryFlags.put(StringDecoder.decode(""), String.valueOf(mediationManager.isFunctionEnabled(3263 ,false)));
        memoryFlags.put(StringDecoder.decode(""), String.valueOf(mediationManager.isFunctionEnabled(3241 ,false)));
        memoryFlags.put(StringDecoder.decode(""), String.valueOf(mediationManager.isFunctionEnabled(3221 ,false)));
        memoryFlags.put(StringDecoder.decode(""), String.valueOf(mediationManager.forbidFunctionForMemory()));
        memoryFlags.put(StringDecoder.decode(""), mediation.allowPersonalizedMaterial());
        memoryFlags.put(StringDecoder.decode(""), String.valueOf(usageConfig != null));
        usageReporter.recordFiltered(StringDecoder.decode(""), memoryFlags);
    }

    @SuppressWarnings("WeakerAccess")
    public static void applyMediation(IMediation mediation) {
        if (appContext == null) {
            return;
        }

        mediation.initMediationManager(appContext, new MediationDataCollectorImpl(usageConfig, usageReporter), new ConfigCallback(usageConfig));

        CarrackSdk.mediation = mediation;
        mediationManager = mediation.getMediationManager();
        CarrackSdk.mediation.setDebugMode(usageConfig.debugMode());

        if (personalizedSetting != -1) {
            setPersonalizedMaterial(personalizedSetting == 1);
        } else {
            int setting = loadPersonalizedSetting();
            if (setting != -1) {
                CarrackSdk.mediation.allowPersonalizedMaterial(setting == 1);
            }
        }
        for (SourceConfig config : sourceConfigs) {
            switch (config.sourceType) {
                case 1:
                    if (config.stripSize != null) {
                        mediationManager.createEmbeddedSource(config.spaceId, config.extraId, config.stripSize);
                    } else {
                        mediationManager.createEmbeddedSource(config.spaceId, config.extraId);
                    }
                    break;
                case 2:
                    if (config.stripSize != null) {
                        mediationManager.createPopupSource(config.spaceId, config.stripSize);
                    } else {
                        mediationManager.createPopupSource(config.spaceId);
                    }
                    break;
                case 3:
                    mediationManager.createStripSource(config.spaceId);
                    break;
                case 4:
                    mediationManager.createIncentiveSource(config.spaceId);
                    break;
                case 6:
                    mediationManager.createSplashSource(config.spaceId);
                    break;
            }

            mediationManager.setInternalSpace(config.spaceId, config.internal);
        }

        mediationManager.createEmbeddedSource(3221, 1);
        mediationManager.setInternalSpace(3221, true);
        mediationManager.createEmbeddedSource(3241, 1);
        mediationManager.setInternalSpace(3241, true);

        mediationManager.createEmbeddedSource(3263, 1);
        mediationManager.setInternalSpace(3263, true);

        for (Integer spaceId : autoCacheIds) {
            mediation.getMediationManager().startAutoCache(spaceId);
        }

        for (ClickableViewConfig cfg : clickableViews)
        {
            if (!TextUtils.isEmpty(cfg.viewName))
            {
                mediation.getMediationManager().setClickableView(cfg.viewId, cfg.viewName, cfg.elements, cfg.allowClick);
            } else
            {
                mediation.getMediationManager().setClickableView(cfg.viewId, cfg.elements, cfg.allowClick);
            }
        }

        for (Map.Entry<Integer, ISwitchListener> entry : switchListeners.entrySet()) {
            mediation.getMediationManager().registerSwitchListener(entry.getKey(), entry.getValue());
        }

        mediation.getMediationManager().updateSwitches();

        for (Map.Entry<Integer, LoadMaterialCallBack> entry : materialCallbacks.entrySet()) {
            mediation.getMediationManager().requestMaterial(entry.getKey(), entry.getValue(), materialTimeouts.get(entry.getKey()));
        }

        HashMap<Integer, String> backupConfigs = usageConfig.getBackupMediationConfigs();
        if (backupConfigs != null && !backupConfigs.isEmpty()) {
            for (Map.Entry<Integer, String> entry : backupConfigs.entrySet()) {
                mediation.getMediationManager().setBackupMediationConfig(entry.getKey(), entry.getValue());
            }
        }
        backupConfigs = usageConfig.getBackupFunctionConfigs();
        if (backupConfigs != null && !backupConfigs.isEmpty()) {
            for (Map.Entry<Integer, String> entry : backupConfigs.entrySet()) {
                mediation.getMediationManager().setBackupFunctionConfig(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<Integer, String> entry : popUpTemplates.entrySet()) {
            mediation.getMediationManager().setPopUpTemplate(entry.getKey(), entry.getValue());
        }


    }

    public static Context getContext() {
        return appContext;
    }

    public static DataRecorder getUsageConfig() {
        return usageConfig;
    }

    private static String buildKey(String key, String sessionKey) {
        return String.format(StringDecoder.decode(""), key, sessionKey);
    }

    private static void reportPeriodStats(String sessionKey) {
        long lastUseTime = prefs.getLong(buildKey(StringDecoder.decode(""), sessionKey));
        if (lastUseTime == 0) {
            return;
        }
        HashMap<String, Object> infos = new HashMap<>();
        infos.put(StringDecoder.decode(""), prefs.getLong(buildKey(StringDecoder.decode(""), sessionKey)));
        infos.put(StringDecoder.decode(""), prefs.getLong(buildKey(StringDecoder.decode(""), sessionKey)));
        infos.put(StringDecoder.decode(""), prefs.getLong(buildKey(StringDecoder.decode(""), sessionKey)));
        infos.put(StringDecoder.decode(""), prefs.getLong(buildKey(StringDecoder.decode(""), sessionKey)));
        usageReporter.recordFiltered(StringDecoder.decode(""), infos);
    }

    private static void resetPeriodStats(String sessionKey) {
        prefs.putLong(buildKey(StringDecoder.decode(""), sessionKey), startTime);
        prefs.putLong(buildKey(StringDecoder.decode(""), sessionKey), 0);
        prefs.putLong(buildKey(StringDecoder.decode(""), sessionKey), 0);
        prefs.putLong(buildKey(StringDecoder.decode(""), sessionKey), 0);
    }

    private static void startHeartbeat() {
        if (initialized) {
            return;
        }
        initialized = true;
        reportPeriodStats(CarrackSdk.sessionKey);
        resetPeriodStats(CarrackSdk.sessionKey);
        // Stores the uptime and counts long gaps between polls; polls less often as the process ages
        Thread heartbeat = new Thread(new Runnable() {
            @Override
            public void run() {
                long nextPoll = 0;
                long pollTime = SystemClock.elapsedRealtime();
                while (true) {
                    long now = SystemClock.elapsedRealtime();
                    prefs.putLong(buildKey(StringDecoder.decode(""), CarrackSdk.sessionKey), (now - startTime));

                    nextPoll = (now - pollTime);
                    if (nextPoll > 3 * 60 * 1000) {
                        prefs.addLong(buildKey(StringDecoder.decode(""), CarrackSdk.sessionKey), (nextPoll));
                        prefs.addLong(buildKey(StringDecoder.decode(""), CarrackSdk.sessionKey), 1);
                    }
                    pollTime = now;
                    try {
                        if (now - startTime < 10 * 1000) {
                            Thread.sleep(100);
                        } else if (now - startTime < 60 * 1000) {
                            Thread.sleep(1000);
                        } else {
                            if (now - startTime < 5 * 60 * 1000) {
                                Thread.sleep(5 * 1000);
                            } else {
                                Thread.sleep(60 * 1000);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        heartbeat.setDaemon(true);
        heartbeat.start();
    }

    public static void setPersonalizedMaterial(boolean allow) {
        if (allow) {
            savePersonalizedSetting(1);
        } else {
            savePersonalizedSetting(0);
        }
        if (CarrackSdk.mediation != null){
            CarrackSdk.mediation.allowPersonalizedMaterial(allow);
        }
    }

    private static void savePersonalizedSetting(int setting) {
        if (prefs == null) {
            prefs = new KeyValueStore(prefsName);
        }
        prefs.putInt(StringDecoder.decode(""), setting);
    }

    private static int loadPersonalizedSetting() {
        if (prefs == null) {
            prefs = new KeyValueStore(prefsName);
        }
        return prefs.getInt(StringDecoder.decode(""), -1);

    }

    public static void reportExtras(Map<String, Object> extras) {
    }

    public static String getStoredUserId() {
        return prefs.getString(StringDecoder.decode(""));
    }


}
