/*
 * Static facade of the business library, holding the Application, the asset account, the config,
 * the activity tracer and the optional service managers. The app registers managers through Ext
 * and then calls init once; init stores the app, loads the account, builds config and tracer,
 * activates, starts usage and the privacy helper, then starts each registered manager. Getters
 * such as getChannelCode, getToken and setToken use state that init sets, so they need init to
 * have run; the usage, switches and upgrade objects exist from class load.
 */
package com.daltedex.business;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.daltedex.business.config.BBaseAccount;
import com.daltedex.business.config.BBaseConfig;
import com.daltedex.business.config.BBaseSwitches;
import com.daltedex.business.func.apptracer.AppTracerImpl;
import com.daltedex.business.func.autobots.AutobotsManager;
import com.daltedex.business.func.bugly.BBaseUpgrade;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.carrack.CarrackManagerImpl;
import com.daltedex.business.func.ezalter.EzalterManager;
import com.daltedex.business.func.gdpr.PrivacyPolicyAssistImpl;
import com.daltedex.business.func.lamech.LamechManager;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.business.func.noah.usage.UsageManagerImpl;
import com.daltedex.business.func.ttapplog.TTAppLogManager;
import com.daltedex.business.func.umeng.BuglyManager;
import com.daltedex.business.func.umeng.UmengManager;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;

/**
 * The business library's facade: the application and the configuration it ships, the session
 * token, logging, and the service managers that the application registers before {@link #init}.
 */
public final class bbase {
    private static final String TAG = "bbase";
    private static final String PREFS = "bbase";
    private static final String KEY_TOKEN = "token";

    private static Application sApp;
    private static BBaseAccount sAccount;
    private static BBaseConfig sConfig;
    private static AppTracerImpl sTracer;
    /**
     * Built when the class loads, so usage() answers before init; init only calls its init method.
     */
    private static final UsageManager sUsage = new UsageManagerImpl();
    private static final BBaseSwitches sSwitches = new BBaseSwitches();
    private static final BBaseUpgrade sUpgrade = new BBaseUpgrade();

    /**
     * Each stays null until set through Ext; init skips a null one, and its getter then returns
     * null.
     */
    private static BuglyManager sBugly;
    private static UmengManager sUmeng;
    private static TTAppLogManager sTtAppLog;
    private static LamechManager sLamech;
    private static EzalterManager sEzalter;

    private bbase() {
    }

    /**
     * Reads the shipped configuration, then starts usage, hands the user's privacy choice on, and
     * starts each registered manager.
     */
    public static void init(Application app) {
        // Stored before the rest so that getToken, setToken and app() work for anything the later
        // steps call.
        sApp = app;
        // Throws IllegalStateException if the asset is missing or unparsable, which ends init
        // before the tracer, usage or any manager starts.
        sAccount = BBaseAccount.load();
        sConfig = new BBaseConfig(app);
        sTracer = new AppTracerImpl(app);
        // from here on bbase's token follows the install's activation
        Activator.getInstance(app);
        sUsage.init();
        PrivacyPolicyHelper.init(app, new PrivacyPolicyAssistImpl());
        // Managers start in this fixed order; one registered through Ext after this point is never
        // started by bbase.
        if (sEzalter != null) {
            sEzalter.init();
        }
        if (sBugly != null) {
            sBugly.init();
        }
        if (sUmeng != null) {
            sUmeng.init();
        }
        if (sTtAppLog != null) {
            sTtAppLog.init();
        }
        if (sLamech != null) {
            sLamech.init();
        }
    }

    public static Application app() {
        return sApp;
    }

    public static boolean isDebug() {
        return BaseUtil.isDebugMode();
    }

    public static String getChannelCode() {
        return sAccount.getChannelCode();
    }

    public static String getRecommendChannelCode() {
        return sAccount.getRecommendChannelCode();
    }

    /**
     * Returns an empty string, not null, when no token was saved; it reads the same file and key
     * that setToken writes.
     */
    public static String getToken() {
        return sApp.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        // apply() updates memory at once, so getToken sees the value before the disk write
        // finishes.
        sApp.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }

    public static void log(String message) {
        log(TAG, message);
    }

    /**
     * Logs only in debug mode; the caller's tag goes into the message, and the Android log tag is
     * always bbase.
     */
    public static void log(String tag, String message) {
        if (isDebug()) {
            Log.d(TAG, tag + " " + message);
        }
    }

    public static void logv(String message) {
        if (isDebug()) {
            Log.v(TAG, message);
        }
    }

    public static void logw(String message) {
        logw(TAG, message);
    }

    /**
     * Unlike log, warnings and errors are written whatever the debug mode.
     */
    public static void logw(String tag, String message) {
        Log.w(TAG, tag + " " + message);
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static BBaseAccount account() {
        return sAccount;
    }

    public static BBaseConfig ibc() {
        return sConfig;
    }

    public static UsageManager usage() {
        return sUsage;
    }

    public static AppTracerImpl tracer() {
        return sTracer;
    }

    public static BBaseSwitches switches() {
        return sSwitches;
    }

    public static BBaseUpgrade upgrade() {
        return sUpgrade;
    }

    /**
     * Not created or started by init; each call returns the same CarrackManagerImpl instance.
     */
    public static CarrackManager carrack() {
        return CarrackManagerImpl.getInstance();
    }

    public static AutobotsManager autobots() {
        return AutobotsManager.getInstance();
    }

    public static LamechManager lamech() {
        return sLamech;
    }

    public static EzalterManager ezalter() {
        return sEzalter;
    }

    public static UmengManager umeng() {
        return sUmeng;
    }

    /** Where the application registers the managers that {@link #init} starts. */
    public static final class Ext {
        private Ext() {
        }

        /**
         * A manager is started only if it is set before bbase.init; setting it again replaces the
         * reference but does not stop the old one.
         */
        public static void setBuglyManager(BuglyManager manager) {
            sBugly = manager;
        }

        public static void setUmengManager(UmengManager manager) {
            sUmeng = manager;
        }

        public static void setTtAppLogManager(TTAppLogManager manager) {
            sTtAppLog = manager;
        }

        public static void setLamechManager(LamechManager manager) {
            sLamech = manager;
        }

        public static void setEzalterManager(EzalterManager manager) {
            sEzalter = manager;
        }
    }
}
