/*
 * Runs two CheckInUtil classes, the util one and the one in the checkin package, against
 * GameServerStandIn, which is started before each test. Both go through one helper that passes an
 * AtomicReference's setter as the callback and idles the main looper until the reference is
 * filled. Each test expects the first check-in of a day to answer true and the second to answer
 * false.
 */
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
import java.util.function.Consumer;

/** Daily check-in against the stand-in server's clock. */
@RunWith(RobolectricTestRunner.class)
public class PixelCoreCheckInTest {

    @Before
    public void startServer() {
        GameServerStandIn.start();
    }

    private static boolean checkIn() throws InterruptedException {
        return checkIn(result -> CheckInUtil.checkIn(result::set));
    }

    /**
     * Waits up to 500 rounds of idle plus a 10 ms sleep. A null result means no callback arrived,
     * so it fails with a message rather than with a NullPointerException when the Boolean is
     * unboxed on return.
     */
    private static boolean checkIn(Consumer<AtomicReference<Boolean>> checkIn) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        checkIn.accept(result);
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
        // The refused second attempt leaves exactly one record.
        assertEquals(1, CheckInUtil.getCheckInInfo().getcheckin_info().size());
        assertTrue(CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString()));
    }

    /** The other check-in takes its day from the server's visit_time. */
    @Test
    public void aSecondVisitDayCheckInOnTheSameDayIsRefused() throws Exception {
        assertTrue(checkIn(result -> com.daltedex.module_pixelpaint.checkin.CheckInUtil.checkIn(result::set)));
        assertFalse(checkIn(result -> com.daltedex.module_pixelpaint.checkin.CheckInUtil.checkIn(result::set)));
        // The checkin-package class must agree with the util class on today's date.
        assertEquals(CheckInUtil.getTodayDateLocal(), com.daltedex.module_pixelpaint.checkin.CheckInUtil.getTodayDateString());
    }
}
