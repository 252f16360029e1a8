package com.daltedex.module_pixelpaint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.server.GameServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Daily check-in against the stand-in server's clock. */
@RunWith(RobolectricTestRunner.class)
public class PixelCoreCheckInTest {

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    private static boolean checkIn() throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        CheckInUtil.checkIn(result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the check-in", result.get());
        return result.get();
    }

    @Test
    public void aSecondCheckInOnTheSameDayIsRefused() throws Exception {
        assertTrue(checkIn());
        assertFalse(checkIn());
        assertEquals(1, CheckInUtil.getCheckInInfo().getcheckin_info().size());
        assertTrue(CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString()));
    }
}
