/*
 * Checks the rules behind the home's jobs one at a time, mostly without launching the whole app:
 * the DialogManager queue's order, which sign-in cell counts as today, how the offline amount is
 * derived, when no offline reward is due, and how a rain's packets are built. Most tests use host,
 * a bare FragmentActivity with an emptied dialog queue, and drive the main looper by hand with
 * idle so that fragment transactions and posted shows actually run. Only the test about when no
 * offline reward is due launches the full activity against GameServerStandIn.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.InspireHomeFragment;
import com.daltedex.smartdialer.gamecenter.fragment.OfflineRewardDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.sign.dialog.SignItemViewHolder;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.giftrain.RedPacketInfo;
import com.daltedex.smartdialer.giftrain.RuleUtils;
import com.daltedex.smartdialer.giftrain.data.RainBean;
import com.daltedex.smartdialer.giftrain.data.RainStartResult;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the home's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private static FragmentActivity host() {
        // The queue is shared by the whole process, so it is emptied before each host is built;
        // otherwise dialogs left over from an earlier test would be shown here.
        HomeTestSupport.resetDialogQueue();
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void queuedDialogsWaitForEverySourceThenShowByPriority() {
        FragmentActivity activity = host();
        DialogFragment coupon = new DialogFragment();
        DialogFragment offline = new DialogFragment();
        DialogManager manager = DialogManager.getInstance();
        // Priority 4 is shown before priority 3, as the assertions below confirm: once both
        // sources are in, offline shows and coupon waits.
        manager.addDialog(coupon, 3);
        manager.addDialog(offline, 4);
        // After only the offline source is registered nothing may show, because the queue waits
        // until every expected source has reported.
        manager.addDialogSourceAndShow(activity.getSupportFragmentManager(), "offline");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offline.isAdded());

        manager.addDialogSourceAndShow(activity.getSupportFragmentManager(), "reward_coupon");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isAdded());
        assertFalse(coupon.isAdded());
        assertTrue(manager.isDialogShow());

        // Both calls are needed: dismissing the fragment closes it, and manager.dismiss lets the
        // queue move on to the coupon.
        offline.dismiss();
        manager.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(coupon.isAdded());
    }

    @Test
    public void theSignInCellOfTodayFollowsTheSignedDays() {
        FragmentActivity activity = host();
        List<ConstraintLayout> cells = new ArrayList<>();
        List<Boolean> taps = new ArrayList<>();
        SigninInfo info = new SigninInfo();
        info.signedDays = 3;
        info.prizeList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            SigninInfo.Prize prize = new SigninInfo.Prize();
            // The prizes are 100, 200 … 700, so the fourth cell's 400 identifies which cell
            // rendered as today.
            prize.num = 100 * (i + 1);
            info.prizeList.add(prize);
        }
        int reported = 0;
        for (int i = 0; i < 7; i++) {
            ConstraintLayout cell = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.item_sign_day, null);
            cells.add(cell);
            // Each holder reports the index of today's cell, and taps records one Boolean per
            // click: true when that click signs in. The value kept is from the last holder bound.
            reported = new SignItemViewHolder(activity, cell, i, taps::add).bindData(info);
        }
        // not signed today: the fourth cell is today's and a tap on it signs in
        assertEquals(3, reported);
        assertTrue(cells.get(3).isSelected());
        assertEquals("400金币", text(cells.get(3), R.id.sign_day_prize));
        cells.get(3).performClick();
        cells.get(4).performClick();
        // Only the tap on today's cell (index 3) signs in, and the tap on the following cell
        // reports false.
        assertEquals(true, taps.get(0));
        assertEquals(false, taps.get(1));

        // signed today: the third cell is today's, checked, and no longer signs in
        info.hasSigned = true;
        taps.clear();
        for (int i = 0; i < 7; i++) {
            // The same cells are bound again, so selection and check marks from the first binding
            // must be redrawn by bindData.
            new SignItemViewHolder(activity, cells.get(i), i, taps::add).bindData(info);
        }
        assertTrue(cells.get(2).isSelected());
        assertEquals(android.view.View.VISIBLE, cells.get(2).findViewById(R.id.sign_day_check).getVisibility());
        // On a day already signed, a tap on today's cell reports false, so it cannot sign in
        // twice.
        cells.get(2).performClick();
        assertEquals(false, taps.get(0));
    }

    private static String offlineAmount(int minutes, OfflineRewardConfigBean config) {
        FragmentActivity activity = host();
        // Each call uses a fresh host, so earlier dialogs do not remain in the fragment manager.
        OfflineRewardDialogFragment dialog = OfflineRewardDialogFragment.newInstance(minutes, config);
        dialog.show(activity.getSupportFragmentManager(), "offline");
        // show only commits a transaction; idling the looper runs it so that the view exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(dialog.getView(), R.id.tv_right);
    }

    @Test
    public void theOfflineAmountComesFromTheSectionOfTheMinutesOrTheLocalTiers() {
        OfflineRewardConfigBean config = new OfflineRewardConfigBean();
        config.offlineReward = new ArrayList<>();
        int[][] sections = {{30, 60, 100}, {60, 120, 2000}};
        for (int[] s : sections) {
            OfflineRewardConfigBean.OfflineRewardSection section = new OfflineRewardConfigBean.OfflineRewardSection();
            section.minMins = s[0];
            section.maxMins = s[1];
            section.coins = s[2];
            config.offlineReward.add(section);
        }
        // 59 minutes falls in the 30–60 section with 100 coins, and 60 falls in the 60–120 section
        // with 2000 coins, so a boundary minute goes to the section that starts there. Both shown
        // amounts equal coins / 10000.
        assertEquals("看视频领0.01元", offlineAmount(59, config));
        assertEquals("看视频领0.2元", offlineAmount(60, config));
        // 10 minutes is outside every section, so the amount comes from the built-in tiers instead
        // of the config.
        assertEquals("看视频领0.15元", offlineAmount(10, config));

        OfflineRewardConfigBean noSections = new OfflineRewardConfigBean();
        // A config with no sections falls back to the same built-in tiers.
        assertEquals("看视频领0.35元", offlineAmount(25, noSections));
        assertEquals("看视频领0.55元", offlineAmount(90, noSections));
    }

    @Test
    public void noOfflineRewardForATimeFromAnotherDayOrUnderAMinute() {
        returningUser();
        // 30 seconds away is under a minute, so no dialog is expected even though the background
        // time is consumed and set to 0.
        PrefUtil.setKey("key_app_background_time", System.currentTimeMillis() - 30 * 1000L);
        TPDTabActivity activity = launch();
        waitFor("the home", () -> fragment(activity, InspireHomeFragment.class) != null
                && PrefUtil.getKeyLong("key_app_background_time", -1L) == 0L);
        assertNull(fragment(activity, OfflineRewardDialogFragment.class));

        // 26 hours back always lands on an earlier calendar day.
        PrefUtil.setKey("key_app_background_time", System.currentTimeMillis() - 26 * 3600 * 1000L);
        // The flag and the refresh make the home run its offline check again without a relaunch.
        DialogManager.getInstance().setShowOffline(true);
        fragment(activity, InspireHomeFragment.class).refresh();
        waitFor("the check", () -> PrefUtil.getKeyLong("key_app_background_time", -1L) == 0L);
        // After the check resets the time, one more idle lets any posted show happen before
        // asserting that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment(activity, OfflineRewardDialogFragment.class));
    }

    @Test
    public void aRainHasTheServersPacketsWorthFiveCoinsOrOneCoupon() {
        RainStartResult start = new RainStartResult();
        start.rainBean = new RainBean();
        start.rainBean.coinRedPacketNum = 20;
        start.rainBean.couponRedPacketNum = 2;
        List<RedPacketInfo> packets = RuleUtils.getRule(start);
        int coins = 0;
        int coupons = 0;
        for (RedPacketInfo packet : packets) {
            if (packet.getPrizeKey().equals("coin_red")) {
                coins += packet.getPrize();
            } else if (packet.getPrizeKey().equals("coupon_golden")) {
                coupons += packet.getPrize();
            }
        }
        // One packet per server count (20 coin + 2 coupon = 22); the 20 coin packets add up to 100
        // coins, and the coupon packets add up to 2.
        assertEquals(22, packets.size());
        assertEquals(100, coins);
        assertEquals(2, coupons);
        // Without a start result, getRule returns an empty list.
        assertTrue(RuleUtils.getRule(null).isEmpty());
    }
}
