package com.daltedex.business.func.ttapplog;

import android.app.Activity;

import java.util.Map;

/**
 * The AppLog analytics service, as the business library starts it and records to it.
 */
public abstract class TTAppLogManager {

    public abstract void init();

    public abstract void recordActivityResume(Activity activity);

    public abstract void recordActivityPause(Activity activity);

    public abstract void setUserUniqueId(String uniqueId);

    /**
     * Typed events are described in TTLogEvent; other events use the map form.
     */
    public abstract void recordEvent(TTLogEvent event);

    public abstract void recordEvent(String event, Map<String, Object> map);
}
