package com.daltedex.business.func.umeng;

import android.app.Activity;

import java.util.Map;

/**
 * The analytics and push service of Umeng, as the business library starts it and records to it.
 */
public abstract class UmengManager {

    public abstract void init();

    public abstract void doTest();

    public abstract void destroy();

    /**
     * Takes the activity the app starts with.
     */
    public abstract void onAppStart(Activity activity);

    /**
     * A record carries either one value or a map of values.
     */
    public abstract void record(String eventId, String value);

    public abstract void record(String eventId, Map<String, Object> map);
}
