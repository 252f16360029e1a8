/*
 * Runs the launcher activity end to end against GameServerStandIn and checks each reward path of
 * the home: a bubble, the daily sign-in with its doubling and calendar reminder, the first
 * treasure box, the withdraw coupon hint and the offline reward. Each test first calls
 * returningUser so that no first-run dialog competes, and where needed it then overrides one
 * preference so that its own dialog is due at launch. Dialogs are found either as fragments or as
 * the latest shown Dialog, and every wait drives the main looper through waitFor. The offline test
 * changes the JVM-wide default time zone and restores it in a finally block.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.shownDialog;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.InspireHomeFragment;
import com.daltedex.smartdialer.gamecenter.fragment.CalendarReminderDialog;
import com.daltedex.smartdialer.gamecenter.fragment.HomeBoxDialogFragment;
import com.daltedex.smartdialer.gamecenter.fragment.OfflineRewardDialogFragment;
import com.daltedex.smartdialer.gamecenter.fragment.RedpacketBoombFragment;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignDialogFragment;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignResultDialogFragment;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.view.WithdrawHintDialogFragment;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** The rewards of the game-centre home: bubbles, daily sign-in, treasure box and offline reward. */
@RunWith(RobolectricTestRunner.class)
public class HomeRewardsTest {

    /**
     * Waits until the most recently shown Dialog is the reward dialog, then reads it again to cast
     * it; nothing runs the looper between the two reads, so the same dialog is returned.
     */
    private static GetDoubleCupsDialog2 rewardDialog() {
        waitFor("the reward dialog", () -> shownDialog() instanceof GetDoubleCupsDialog2);
        return (GetDoubleCupsDialog2) shownDialog();
    }

    private static String rewardText(Dialog dialog) {
        // The dialog is not a fragment here, so the amount is looked up through its window's decor
        // view instead of a fragment's view.
        return text(dialog.getWindow().getDecorView(), R.id.tv_coin);
    }

    @Test
    public void aBubblePaysItsCoinsAfterTheVideo() {
        returningUser();
        TPDTabActivity activity = launch();
        // The bubble's tag is still null until the fragment has bound a reward to it, so reading
        // its label any earlier would capture an empty or placeholder amount.
        waitFor("the bubbles", () -> {
            RedpacketBoombFragment bubbles = fragment(activity, RedpacketBoombFragment.class);
            return bubbles != null && bubbles.getView().findViewById(R.id.redpacket1).getTag() != null;
        });
        View bubble = fragment(activity, RedpacketBoombFragment.class).getView().findViewById(R.id.redpacket1);
        // The bubble's own label is the expected value: the unit text is stripped and the reward
        // dialog's prefix is put in front, so the test holds for whatever amount the server sends.
        String shown = text(bubble, R.id.reward_tv);
        // click searches below the root it is given, so the parent is passed and redpacket1 is
        // found as its child.
        click((View) bubble.getParent(), R.id.redpacket1);
        GetDoubleCupsDialog2 reward = rewardDialog();
        assertEquals("金币+" + shown.replace("金币", ""), rewardText(reward));
    }

    @Test
    public void signInThenDoublingThenTheCalendarReminderWritesItsEvents() {
        // Registers TestCalendarProvider under the system calendar authority, so the reminder's
        // inserts go to its in-memory tables and can be counted at the end.
        Robolectric.buildContentProvider(TestCalendarProvider.class).create(CalendarContract.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        returningUser();
        // returningUser marks today's sign-in dialog as already shown; resetting the time to 0
        // makes the dialog due again at this launch.
        PrefUtil.setKey("key_last_show_sign_dialog_time", 0L);
        TPDTabActivity activity = launch();
        waitFor("the sign-in dialog", () -> fragment(activity, GameCenterSignDialogFragment.class) != null);
        View sign = fragment(activity, GameCenterSignDialogFragment.class).getView();
        click(sign, com.gbmx.aw.R.id.bottom);

        waitFor("the sign-in result", () -> fragment(activity, GameCenterSignResultDialogFragment.class) != null);
        View result = fragment(activity, GameCenterSignResultDialogFragment.class).getView();
        assertEquals("再领1元", text(result, R.id.tv_right));
        click(result, R.id.iv_right);

        // the doubling pays what it offered
        GetDoubleCupsDialog2 reward = rewardDialog();
        assertEquals("+1元", rewardText(reward));
        reward.findViewById(R.id.iv_get).performClick();
        waitFor("the reminder offer", () -> shownDialog() instanceof CalendarReminderDialog);
        shownDialog().findViewById(R.id.calendar_confirm).performClick();

        assertEquals("每日提醒已开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefUtil.getKeyBoolean("key_has_write_calendar", false));
        try (Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, null, null, null)) {
            // The reminder writes 30 event rows into the events table, which the test takes as one
            // per day.
            assertEquals(30, events.getCount());
        }
    }

    @Test
    public void theFirstReadyBoxOpensByItselfAndPaysAfterTheAd() {
        returningUser();
        // returningUser marks the first box as already offered; false here lets the ready box open
        // its dialog without a tap.
        PrefUtil.setKey("first_show_box_dialog", false);
        TPDTabActivity activity = launch();
        waitFor("the box dialog", () -> fragment(activity, HomeBoxDialogFragment.class) != null);
        HomeBoxDialogFragment box = fragment(activity, HomeBoxDialogFragment.class);
        click(box.getView(), R.id.iv_left);

        GetDoubleCupsDialog2 reward = rewardDialog();
        assertEquals("+0.02元", rewardText(reward));
        // The box dialog must already be gone once the reward dialog is up, so the two never
        // stack.
        assertTrue(!box.isAdded());
        View home = fragment(activity, InspireHomeFragment.class).getView();
        reward.findViewById(R.id.iv_get).performClick();
        // Once the reward is claimed, the home's box entry switches to a countdown, and the colon
        // in its text is the sign of that.
        waitFor("the next box countdown", () -> text(home, R.id.box_entry_state).contains(":"));
    }

    @Test
    public void theWithdrawCouponHintShowsOnceAndLeadsToWithdrawing() {
        returningUser();
        // With this flag false the hint is due; the assertion after it shows the app sets it back
        // to true as soon as it shows the hint, which keeps the hint to once.
        PrefUtil.setKey("key_withdraw_has_show_reward_coupon_dialog_v6669", false);
        TPDTabActivity activity = launch();
        waitFor("the hint", () -> fragment(activity, WithdrawHintDialogFragment.class) != null);
        View hint = fragment(activity, WithdrawHintDialogFragment.class).getView();
        assertTrue(text(hint, R.id.hint_message).startsWith("恭喜你！获得金额已超过"));
        assertTrue(PrefUtil.getKeyBoolean("key_withdraw_has_show_reward_coupon_dialog_v6669", false));
        click(hint, R.id.hint_button);
        assertTrue(HomeTestSupport.started(activity, WithdrawActivity.class));
        // Waits until DialogManager has no dialog showing, so the queue is not left holding the
        // hint.
        waitFor("the queue to free", () -> !DialogManager.getInstance().isDialogShow());
    }

    @Test
    public void returningAfterMinutesAwayOffersTheOfflineReward() {
        // the reward is only for time away on the same day: a zone where it is about noon now
        TimeZone zone = TimeZone.getDefault();
        // Picks the whole-hour offset, from -11 to +12, at which local time is now 12; for example
        // at 03 UTC, floorMod(20, 24) - 11 = 9 gives GMT+9, and at 20 UTC, floorMod(3, 24) - 11 =
        // -8 gives GMT-8. Noon leaves 45 minutes of backdating within the same day.
        int offset = Math.floorMod(12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 11, 24) - 11;
        // The %+d format always writes a sign, giving IDs such as GMT+9, GMT-8 or GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            returnAfterMinutesAway();
        } finally {
            // The default zone is global to the JVM, so it is restored even when the test fails,
            // or later tests would run in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    private void returnAfterMinutesAway() {
        returningUser();
        // The controller is kept so the activity can be paused, stopped and resumed like an app
        // sent to the background and brought back.
        ActivityController<TPDTabActivity> controller = HomeTestSupport.launchController();
        TPDTabActivity activity = controller.get();
        waitFor("the home", () -> fragment(activity, InspireHomeFragment.class) != null);
        // No offline dialog may appear on a fresh launch, before any time away.
        assertEquals(null, fragment(activity, OfflineRewardDialogFragment.class));
        long stopped = System.currentTimeMillis();
        controller.pause().stop();
        // Stopping the activity is what records the background time, so it can be no earlier than
        // the clock reading taken just before.
        long away = PrefUtil.getKeyLong("key_app_background_time", 0L);
        assertTrue(away >= stopped);
        // 45 minutes away: the clock does not move on here, so the time of going to the background moves back
        PrefUtil.setKey("key_app_background_time", away - 45 * 60 * 1000L);
        controller.start().resume();
        waitFor("the offline dialog", () -> fragment(activity, OfflineRewardDialogFragment.class) != null);
        View offline = fragment(activity, OfflineRewardDialogFragment.class).getView();
        assertEquals("欢迎回来！你离开了45分钟", text(offline, R.id.tv_title));
        assertEquals("看视频领0.01元", text(offline, R.id.tv_right));
        click(offline, R.id.iv_right);
        assertEquals("+0.01元", rewardText(rewardDialog()));
        // The claim resets the stored background time to 0, so the same absence cannot be paid
        // twice.
        assertEquals(0L, PrefUtil.getKeyLong("key_app_background_time", -1L));
    }
}
