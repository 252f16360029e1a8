package com.daltedex.business.func.autobots;

import android.app.Activity;
import android.app.Application;

import com.cloud.autotrack.tracer.ActivityChangeListener;
import com.cloud.autotrack.tracer.AutotrackReporter;
import com.cloud.autotrack.tracer.AutotrackTracer;
import com.cloud.autotrack.tracer.UsageCallback;
import com.cloud.typedef.TrackType;
import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.AppStateChangedListener;
import com.daltedex.business.func.apptracer.AppTracerImpl;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_crazygame.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AutobotsManager {
    private volatile static AutobotsManager mInstance;

    public static AutobotsManager getInstance() {
        if (mInstance == null) {
            synchronized (AutobotsManager.class) {
                if (mInstance == null) {
                    mInstance = new AutobotsManager();
                }
            }
        }
        return mInstance;
    }
    private boolean isInitialized = false;

    private AutobotsManager() {
    }

    public void init(Application app) {
        AutotrackTracer.init(app, bbase.isDebug(), new UsageCallback() {
            @Override
            public void onUsageRecord(String category, String eventName, Map<String, String> params) {
                if (bbase.isDebug()) {
                    bbase.logw(StringDecoder.decode(""), AutobotsDump.INSTANCE.dump(eventName, params));
                }
                bbase.usage().recordByType(category, eventName, params);
            }

            @Override
            public String getSessionID() {
                return bbase.tracer().getAppSessionId();
            }

            @Override
            public long getTimeStamp() {
                return UsageRecorder.getReasonableTime();
            }
        });
        ActivityChangeListener changeListener = AutotrackTracer.getInstance().getActivityChangeListener();
        bbase.tracer().addAppStateChangedListener(new AppStateChangedListener() {
            @Override
            public void onAppEnterForeground(String packageName, WeakReference<Activity> realTopActivity) {
                if (changeListener != null) {
                    changeListener.onForeground(realTopActivity);
                }
            }

            @Override
            public void onAppEnterBackground(String packageName, WeakReference<Activity> realTopActivity) {
                if (changeListener != null) {
                    changeListener.onBackground(realTopActivity);
                }
            }
        });
        AutotrackTracer.getInstance().setMaxAllowableInterval(AppTracerImpl.getMaxAllowableInterval());
        bbase.usage().addUsageRecordListener(
            (category, eventName, params) -> {
                if (eventName != null && eventName.startsWith(StringDecoder.decode(""))) {
                    String POSITION = String.valueOf(params.get(StringDecoder.decode("")));
                    String AD_UNIQUE_KEY = (String) params.get(StringDecoder.decode(""));
                    String SOURCE = (String) params.get(StringDecoder.decode(""));
                    if (eventName.equals(StringDecoder.decode(""))) {
                        if (AD_UNIQUE_KEY != null) {
                            AutotrackReporter.trackAd(TrackType.Ad.AD_SHOWN, POSITION, AD_UNIQUE_KEY, SOURCE);
                        }
                    } else if (eventName.equals(StringDecoder.decode(""))) {
                        AutotrackReporter.trackAd(TrackType.Ad.AD_LOAD_FAIL, POSITION, AD_UNIQUE_KEY, SOURCE);
                    } else if (eventName.equals(StringDecoder.decode(""))) {
                        if (AD_UNIQUE_KEY != null) {
                            AutotrackReporter.trackAd(TrackType.Ad.AD_CLICK, POSITION, AD_UNIQUE_KEY, SOURCE);
                        }
                    } else if (eventName.equals(StringDecoder.decode(""))) {
                        if (AD_UNIQUE_KEY != null) {
                            AutotrackReporter.trackAd(TrackType.Ad.AD_CLOSE, POSITION, AD_UNIQUE_KEY, SOURCE);
                        }
                    }
                }
            }
        );
        isInitialized = true;
    }

    public void onPushNotificationClick(String payload) {
        if (isInitialized && payload != null) {
            AutotrackReporter.trackPushNotificationClick(payload);
        }
    }

    public void onNormalNotificationClick(String title, String text, boolean dismiss) {
        if (isInitialized) {
            AutotrackReporter.trackNormalNotificationClick(title, text, dismiss);
        }
    }

    public void onOuterPopupClick(String title, String content) {
        if (isInitialized) {
            AutotrackReporter.trackOuterPopupClick(title, content);
        }
    }

    public void setDebugViewEnable(boolean enable) {
        AutotrackTracer.getInstance().setDebugViewEnable(enable);
    }

}
