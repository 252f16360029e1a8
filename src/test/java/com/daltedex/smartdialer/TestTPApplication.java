package com.daltedex.smartdialer;

import com.daltedex.server.GameServerStandIn;

/**
 * The app as the tests start it (robolectric.properties): the stand-in game server first, as the start
 * runner does, so that the requests TPApplication makes at launch reach it and no named host.
 */
public class TestTPApplication extends TPApplication {

    @Override
    public void onCreate() {
        // This must come before super.onCreate(), which sends the launch requests.
        GameServerStandIn.start();
        super.onCreate();
    }
}
