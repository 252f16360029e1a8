package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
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

        // A first start has no session token yet: activate this install to get one.
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            Activator.freshActivate();
        }
    }
}
