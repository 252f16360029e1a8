package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.AppStateChangedListener;
import com.daltedex.business.func.autobots.AutobotsManager;
import com.daltedex.business.func.bugly.BuglyManagerImpl;
import com.daltedex.business.func.carrack.BBaseCarrackAssist;
import com.daltedex.business.func.ezalter.EzalterManagerImpl;
import com.daltedex.business.func.lamech.LamechManagerImpl;
import com.daltedex.business.func.ttapplog.TTAppLogManagerImpl;
import com.daltedex.business.func.umeng.UmengManagerImpl;
import com.daltedex.business.utils.Utils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.PixelPaintTestEntry;
import com.daltedex.module_pixelpaint.benefit.OkHttpRequestInterceptor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.ezdist.EzUpgradeConfig;
import com.daltedex.ezdist.model.AppVersionInfo;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.usage.DataRangersHelper;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.eldedor.android.mediation.wrapper.MediationWrapper;
import com.game.idiomhero.net.SignInterceptor;
import com.game.matrix_crazygame.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The application: hands its context to the base library and the modules, and starts the services
 * that the screens rely on.
 */
public class TPApplication extends Application {

    /**
     * This is set in onCreate and is null before it.
     */
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These two are set first because PixelPaintHost and the base library read the app context
        // during the steps below.
        sAppContext = getApplicationContext();
        BaseUtil.setAppContext(sAppContext);
        // network: the game server's client signs the requests that the server checks
        NetHandler.addInterceptor(new SignInterceptor());

        // pixelcore: the pixel-paint module, before any of its classes reads the app context
        PixelPaintHost pixelPaintHost = new PixelPaintHost();
        // Both module entries share one host.
        PixelPaintTestEntry.init(pixelPaintHost);
        PixelPaintExpEntry.init(pixelPaintHost);
        // pixelcore: the module's prize requests (benefit award) are signed as the server checks
        NetHandler.addInterceptor(new OkHttpRequestInterceptor());

        // business: the app services, started by bbase from the configuration in the assets
        BuglyManagerImpl.registerInstance();
        // The implementations are registered before bbase.init, which starts the services from the
        // configuration.
        UmengManagerImpl.registerInstance();
        TTAppLogManagerImpl.registerInstance();
        EzalterManagerImpl.registerInstance();
        LamechManagerImpl.registerInstance();
        bbase.init(this);
        AutobotsManager.getInstance().init(this);
        // home: account events reach the app, the upgrade client is ready before the first
        // check, and going to the background is remembered for the offline reward.
        AccountUtil.registerListener(new AccountListener());
        EzUpgradeClient.INSTANCE.init(this, new AppVersionInfo(Utils.getVersionCode(this), getString(R.string.app_name)),
                new EzUpgradeConfig() {
                    @Override
                    public void record(String eventName, String pagePath, HashMap<String, Object> params) {
                        // Only the page path and the parameters are recorded, not eventName.
                        StatRecorder.record(pagePath, params);
                    }
                });
        // The upgrade client gets a token only when an account token already exists at start.
        if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            EzUpgradeClient.INSTANCE.setToken(AccountUtil.getAuthToken());
        }
        bbase.tracer().addAppStateChangedListener(new AppStateChangedListener() {
            @Override
            public void onAppEnterForeground(String packageName, WeakReference<Activity> realTopActivity) {
                // Coming back to the foreground lets the offline reward dialog show.
                DialogManager.getInstance().setShowOffline(true);
            }

            @Override
            public void onAppEnterBackground(String packageName, WeakReference<Activity> realTopActivity) {
                // The time in milliseconds is saved under this key for the offline reward.
                PrefUtil.setKey("key_app_background_time", System.currentTimeMillis());
            }
        });

        // A first start has no session token yet: activate this install to get one.
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            // The account listener is registered above, so it is in place before activation.
            Activator.freshActivate();
        }
        // business: analytics with the activated user
        DataRangersHelper.initDataRangers(this);

        // mediation: the ad mediation, configured from the backup mediation configuration
        CarrackSdk.init2(this, new BBaseCarrackAssist());
        // Mediation events go through bbase's usage recorder, which bbase.init above has set up.
        MediationWrapper.init(this, (event, values) -> bbase.usage().record(event, values));
    }
}
