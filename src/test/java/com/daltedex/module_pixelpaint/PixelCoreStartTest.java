package com.daltedex.module_pixelpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.PixelPaintHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts the module: its context, token and switches come from the host. */
@RunWith(RobolectricTestRunner.class)
public class PixelCoreStartTest {

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    @Test
    public void theAppHandsTheModuleItsAdapterAndExperiments() {
        assertTrue(PixelPaintExpEntry.sInst instanceof PixelPaintHost);
        assertEquals(AccountUtil.getAuthToken(), PixelPaintTestEntry.getToken());
        assertTrue(PixelPaintTestEntry.canShow("pixel_home"));
        assertTrue(PixelPaintExpEntry.canShowBenefit());
        assertTrue(PixelPaintExpEntry.shouldShowAd());
        assertFalse(PixelPaintExpEntry.shouldShowStreamAdClose());
    }

    @Test
    public void theSwitchesFollowTheCallbackTheHostSetsLast() {
        assertTrue(PixelPaintExpEntry.shouldShowAd());
        PixelPaintExpEntry.init(new PixelPaintHost() {
            @Override
            public String ezGetValue(String key, String defaultValue) {
                return "pixel_show_ad".equals(key) ? "false" : defaultValue;
            }
        });
        assertFalse(PixelPaintExpEntry.shouldShowAd());
        assertTrue(PixelPaintExpEntry.canShowBenefit());
    }
}
