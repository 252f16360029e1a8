package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.bbase;
import com.daltedex.business.func.autobots.AutobotsManager;
import com.daltedex.business.func.bugly.BuglyManagerImpl;
import com.daltedex.business.func.carrack.BBaseCarrackAssist;
import com.daltedex.business.func.ezalter.EzalterManagerImpl;
import com.daltedex.business.func.lamech.LamechManagerImpl;
import com.daltedex.business.func.ttapplog.TTAppLogManagerImpl;
import com.daltedex.business.func.umeng.UmengManagerImpl;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.usage.DataRangersHelper;
import com.eldedor.android.mediation.wrapper.MediationWrapper;
import com.game.idiomhero.net.SignInterceptor;

/**
 * The application: hands its context to the base library and the modules, and starts the services
 * that the screens rely on.
 */
public class TPApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        BaseUtil.setAppContext(sAppContext);
        // network: the game server's client signs the requests that the server checks
        NetHandler.addInterceptor(new SignInterceptor());

        // business: the app services, started by bbase from the configuration in the assets
        BuglyManagerImpl.registerInstance();
        UmengManagerImpl.registerInstance();
        TTAppLogManagerImpl.registerInstance();
        EzalterManagerImpl.registerInstance();
        LamechManagerImpl.registerInstance();
        bbase.init(this);
        AutobotsManager.getInstance().init(this);

        // A first start has no session token yet: activate this install to get one.
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            Activator.freshActivate();
        }
        // business: analytics with the activated user
        DataRangersHelper.initDataRangers(this);

        // mediation: the ad mediation, configured from the backup mediation configuration
        CarrackSdk.init2(this, new BBaseCarrackAssist());
        MediationWrapper.init(this, (event, values) -> bbase.usage().record(event, values));
    }
}
