/*
 * Hosts HeadFragmentV2 in a bare FragmentActivity, binds it a ChipInfo, and checks the cup count
 * and the prize link. A second test drives CalendarNotifyUtil with calendar access denied and
 * reads the notification it posts. The two tests share nothing but the Robolectric application.
 */
package com.daltedex.smartdialer.gamecenter;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.started;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.smartdialer.gamecenter.fragment.HeadFragmentV2;
import com.daltedex.smartdialer.gamecenter.util.CalendarNotifyUtil;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game centre's head strip once a screen hosts it, and the challenge reminder. */
@RunWith(RobolectricTestRunner.class)
public class HeadStripAndReminderTest {

    @Test
    public void theHeadStripShowsTheCupsAndOpensThePrizes() {
        // A plain FragmentActivity is enough as a host. The fragment goes into
        // android.R.id.content, and commitNow makes getView() non-null before bindData runs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HeadFragmentV2 head = new HeadFragmentV2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, head).commitNow();
        ChipInfo info = new ChipInfo();
        info.curCups = 7;
        // Only curCups is set, and the strip is expected to show it unchanged: 7 becomes "7".
        head.bindData(info);
        assertEquals("7", text(head.getView(), R.id.cup_tv));

        click(head.getView(), R.id.prize);
        // Robolectric records a started intent instead of launching it, so the check is on the
        // recorded target class.
        assertTrue(started(activity, BenefitCenterActivity2.class));
    }

    @Test
    public void withoutCalendarAccessTheReminderGoesToTheNotificationBar() {
        Application app = RuntimeEnvironment.getApplication();
        // Both calendar permissions are denied, so CalendarNotifyUtil has to take its notification
        // path.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR);
        // The reminder switch is set before the call. The get(0) below throws if no notification
        // was posted at all.
        PrefUtil.setKey("show_calender_reminder", true);
        CalendarNotifyUtil.addCalendarEventOrNotify(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("现金挑战赛已经开始，赶紧来玩游戏赢现金！", shadowOf(posted).getContentTitle());
    }
}
