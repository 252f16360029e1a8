/*
 * Robolectric tests that the app's start hands the pixel-paint module its host, token and
 * switches, and that the switches follow the last host given. They also check that the module's
 * entry points open the app's screens.
 */
package com.daltedex.module_pixelpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.PixelPaintHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts the module: its context, token and switches come from the host. */
@RunWith(RobolectricTestRunner.class)
public class PixelCoreStartTest {

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    @Test
    public void theAppHandsTheModuleItsAdapterAndExperiments() {
        // The module's entry holds the app's host adapter, and the module's token is the
        // account's.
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
        // This host returns false for pixel_show_ad and the default for every other key, so only
        // shouldShowAd changes while canShowBenefit stays true.
        PixelPaintExpEntry.init(new PixelPaintHost() {
            @Override
            public String ezGetValue(String key, String defaultValue) {
                return "pixel_show_ad".equals(key) ? "false" : defaultValue;
            }
        });
        assertFalse(PixelPaintExpEntry.shouldShowAd());
        assertTrue(PixelPaintExpEntry.canShowBenefit());
    }

    private static String next() {
        // Each call takes the next started activity off the application's queue, so the three
        // checks below match the three calls in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theModulesWaysOutOpenTheAppsScreens() {
        // A web page opens in BrowserActivity, the coin entry in WithdrawActivity and the coupon
        // entry in CouponCenterActivity.
        PixelPaintExpEntry.launchWebActivity("https://cdn.example/rule.html");
        assertEquals(BrowserActivity.class.getName(), next());
        PixelPaintExpEntry.onCoinClick();
        assertEquals(WithdrawActivity.class.getName(), next());
        PixelPaintExpEntry.onWithdrawCouponClick();
        assertEquals(CouponCenterActivity.class.getName(), next());
    }
}
