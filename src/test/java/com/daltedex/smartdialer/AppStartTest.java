/*
 * Checks that Robolectric creates the manifest's Application as TPApplication and that startup
 * fills the shared context holders, activates the install with a session token, and leaves
 * PrefUtil able to store and read values.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestSetsUpContextPrefsAndAccount() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("app is " + app.getClass(), app instanceof TPApplication);
        // Both static accessors must return the very instance that Robolectric created.
        assertSame(app, TPApplication.getAppContext());
        assertSame(app, BaseUtil.getAppContext());
        assertEquals("com.game.matrix_crazygame", app.getPackageName());

        // the first start activates the install, so requests carry a session token
        assertTrue(AccountUtil.isLogged());
        assertFalse(AccountUtil.getAuthToken().isEmpty());

        // A round trip on a key of its own; 7 differs from the default 0, so a write that was lost
        // would fail the check.
        PrefUtil.setKey("app_start_probe", 7);
        assertEquals(7, PrefUtil.getKeyInt("app_start_probe", 0));
    }
}
