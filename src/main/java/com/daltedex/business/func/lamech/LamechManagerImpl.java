package com.daltedex.business.func.lamech;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.lamech.common.Lamech;
import com.daltedex.lamech.common.log.SimpleLoggerFactory;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.Channel;
import com.daltedex.lamech.push.DataType;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.LamechMigrateHelper;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.game.matrix_crazygame.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class LamechManagerImpl implements LamechManager {
    private static LamechManagerImpl instance;
    private static final Object lock = new Object();

    private PreferenceImpl mPreference;
    private PlatformImpl mPlatform;
    private LamechMessageReceiver mLamechMessageReceiver;
    private LamechNotifyClickListener mLamechNotifyClickListener;
    private LamechInitBuilder mBuilder;

    // default is false
    private boolean enableTestServer = false;

    // default is true
    private boolean mAutoProcessNotifyInBaseActivityEnabled = true;

    private LamechManagerImpl(){
        mBuilder = LamechInitBuilder.create();
    }

    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LamechManagerImpl();
                }
            }
        }
        bbase.Ext.setLamechManager(instance);
    }

    @Override
    public LamechInitBuilder buildStart() {
        mBuilder = LamechInitBuilder.create();
        return mBuilder;
    }

    @Override
    public void init() {
        mPreference = new PreferenceImpl(bbase.app());
        mPlatform = new PlatformImpl();

        Lamech.getInstance().initSDK(bbase::app);
        Lamech.getInstance().initPlatform(mPlatform);
        Lamech.getInstance().initPreference(mPreference);

        initLamechPush(mBuilder);
    }

    private void initLamechPush(@NonNull LamechInitBuilder builder) {
        TLog.registerLogger(SimpleLoggerFactory.createSimpleLogger((level, tag, message) -> {
            if (bbase.isDebug()) {
                Log.v(StringDecoder.decode("") + level.name(), tag + StringDecoder.decode("") + message);
            }
        }));

        for (Channel channel : builder.mChannelList) {
            switch (channel) {
                case MI_PUSH:
                    LamechPush.setThirdpartyPushInfo(channel, builder.mMiPushAppid, builder.mMiPushAppKey);
                    break;
                case OPPO:
                    LamechPush.setThirdpartyPushInfo(channel, builder.mOppoPushAppKey, builder.mOppoPushAppSecret);
                    break;
                case HUAWEI:
                case VIVO:
                case XINGE:
                    LamechPush.setThirdpartyPushInfo(channel, "", "");
                default:
                    break;
            }
        }
        final LamechManagerImpl impl = this;
        LamechPush.registerTypesAndListener(new DataType[]{DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1},
                (info, data) -> {
                    bbase.log(StringDecoder.decode(""), StringDecoder.decode("") + data);
                    if (impl.mLamechMessageReceiver == null
                            || !impl.mLamechMessageReceiver.onMessageReceiver(info, data)) {
                        // show notification
                        BBaseLamechHandler.handleLamechMessage(bbase
                                .app(), info, data, BBaseLamechHandler.HandleType.SHOW);
                    }
                }
        );

        LamechPush.setNotificationClickListener((info, data) -> {
            if (impl.mLamechNotifyClickListener != null) {
                ActStatus.Info actInfo = impl.mLamechNotifyClickListener.onClickNotification(info, data);
                if (!ActStatus.Info.PLACEHOLDER.equals(actInfo)) {
                    bbase.lamech().recordClick(ActStatus.CLICK, actInfo, info);
                    bbase.autobots().onPushNotificationClick(info.getBatchId());
                }
                return ActStatus.Info.PLACEHOLDER;
            }
            return impl.processNotifyClick(info, data);
        });

        if (builder.mLamechMigrateManager != null) {
            LamechMigrateHelper.onMigratePushSwitch(builder.mLamechMigrateManager.getCurrentPushSwitch());
        }

        LamechPush.start();

        Activator.getInstance(bbase.app()).registerActivateListener(new Activator.OnTokenAvailable() {
            @Override
            public void onTokenAvailable(String token) {
                impl.bindToken(LamechPush.Trigger.TIMELY);
                LamechPush.onActivateSuccess();
            }
        });

        if (TokenProvider.checkToken(bbase.app())) {
            bindToken(LamechPush.Trigger.TIMELY);
        }
    }

    @Override
    public void setLamechMessageReceiver(LamechMessageReceiver receiver) {
        mLamechMessageReceiver = receiver;
    }

    @Override
    public void processNotifyData(Intent intent) {
        if (intent != null && mAutoProcessNotifyInBaseActivityEnabled) {
            if (StringDecoder.decode("").equals(intent.getStringExtra(StringDecoder.decode("")))) {
                String data = intent.getStringExtra(StringDecoder.decode(""));
                if (data != null) {
                    LamechPush.processThirdPartyClickData(data);
                }
            }
        }
    }

    @Override
    public ActStatus.Info processNotifyClick(PushAnalyzeInfo info, Object raw) {
        BBaseLamechHandler.handleLamechMessage(bbase.app(), info, raw, BBaseLamechHandler.HandleType.CLICK);
        return ActStatus.Info.PLACEHOLDER;
    }

    @Override
    public void enableAutoProcessNotifyInBaseActivity(boolean enable) {
        mAutoProcessNotifyInBaseActivityEnabled = enable;
    }

    @Override
    public void setNotifyClickListener(LamechNotifyClickListener l) {
        mLamechNotifyClickListener = l;
    }

    private void bindToken(LamechPush.Trigger trigger) {
    }

    @Override
    public void setUserId(String userId) {
        if (mPreference != null) {
            mPreference.put(StringDecoder.decode(""), userId);
        }
        bindToken(LamechPush.Trigger.CREATE);

        LamechPush.onActivateSuccess();
    }

    @Override
    public String getUserId() {
        if (mPreference != null) {
            return mPreference.get(StringDecoder.decode(""), "");
        }
        return "";
    }

    @Override
    public void recordShow(@NonNull EdStatus status, @Nullable EdStatus.Info info, PushAnalyzeInfo pushInfo) {
        if (pushInfo != null) {
            LamechPush.recordShow(status, info, pushInfo);
        }
        Map<String, Object> details = new HashMap<String, Object>();
        details.put(StringDecoder.decode(""), status.getContent());
        details.put(StringDecoder.decode(""), info != null ? info.getContent() : null);
        if (pushInfo == null) {
            details.put(StringDecoder.decode(""), false);
        } else {
            details.put(StringDecoder.decode(""), true);
            details.put(StringDecoder.decode(""), pushInfo.getBatchId());
            details.put(StringDecoder.decode(""), pushInfo.getCustom());
            details.put(StringDecoder.decode(""), pushInfo.getDataType());
            details.put(StringDecoder.decode(""), pushInfo.getPushChannel());
            details.put(StringDecoder.decode(""), pushInfo.getPushId());
            details.put(StringDecoder.decode(""), pushInfo.getPushSource());
        }
        bbase.usage().record(StringDecoder.decode(""), details);
    }

    @Override
    public void recordClick(@NonNull ActStatus status, @Nullable ActStatus.Info info, PushAnalyzeInfo pushInfo) {
        if (pushInfo != null) {
            LamechPush.recordClick(status, info, pushInfo);
        }
        Map<String, Object> details = new HashMap<String, Object>();
        details.put(StringDecoder.decode(""), status.getContent());
        details.put(StringDecoder.decode(""), info != null ? info.getContent() : null);
        if (pushInfo == null) {
            details.put(StringDecoder.decode(""), false);
        } else {
            details.put(StringDecoder.decode(""), true);
            details.put(StringDecoder.decode(""), pushInfo.getBatchId());
            details.put(StringDecoder.decode(""), pushInfo.getCustom());
            details.put(StringDecoder.decode(""), pushInfo.getDataType());
            details.put(StringDecoder.decode(""), pushInfo.getPushChannel());
            details.put(StringDecoder.decode(""), pushInfo.getPushId());
            details.put(StringDecoder.decode(""), pushInfo.getPushSource());
        }
        bbase.usage().record(StringDecoder.decode(""), details);
    }

    @Override
    public boolean isTestServerEnabled() {
        return enableTestServer;
    }

    @Override
    public void requestNotificationPermissionForOPPO() {
        LamechPush.requestNotificationPermissionForOPPO();
    }

    @Override
    public void enableTestServer(boolean enable) {
        enableTestServer = enable;
    }

    @Override
    public void turnOn() {
        LamechPush.turnOn();
    }

    @Override
    public void turnOff() {
        LamechPush.turnOff();
    }

    @Override
    public boolean isTurnedOn() {
        return LamechPush.isTurnedOn();
    }
}
