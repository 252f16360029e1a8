/*
 * Drives RewardAdPresenter end to end on a Robolectric activity. Each test builds a presenter for
 * a space id made of the manifest prefix plus an offset, starts the reward ad with payloads, and
 * drains the main looper with settle. It then checks the events AdEvents recorded, whether the
 * latest dialog is still showing, and the per-day video counter kept in PrefUtil. The last test
 * registers a backup mediation config for its space before building the presenter, so that fetch
 * fails.
 */
package com.daltedex.module_pixelpaint.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** Rewarded videos as the reward dialogs use them, through the app's mediation from its start. */
@RunWith(RobolectricTestRunner.class)
public class MediationRewardTest {

    // spaces of the module (Constants): the manifest's tu prefix plus their offsets
    private static final int LUCKY_COIN_REWARD = 23;
    private static final int GAME_FINISH_DOUBLE_REWARD = 1;
    private static final int MAGIC_PIECE = 266;

    private Activity activity;
    /**
     * Read from the activity in setUp; added to every offset above to form the space id the
     * presenter receives.
     */
    private int prefix;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefix = ManifestMetaInfoUtil.getTuPrefix(activity);
    }

    /**
     * Runs every task queued on the main looper, so the asynchronous load, show, reward and close
     * callbacks have all arrived before the assertions run.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The key is today's date as DateUtil formats it, followed by "/critical_video_count". A
     * missing key reads as 0, so each day starts a fresh count.
     */
    private static int todaysVideoCount() {
        return PrefUtil.getKeyInt(DateUtil.formatDate(new Date()) + "/critical_video_count", 0);
    }

    @Test
    public void rewardVideoPaysTheCallersPayloadsAndCloses() {
        AdEvents events = new AdEvents();
        RewardAdPresenter presenter = new RewardAdPresenter(activity, prefix + LUCKY_COIN_REWARD, events);

        // The payloads come back unchanged in the reward and close events, printed through
        // List.toString as [200, coins].
        presenter.startRewardAD(Arrays.<Object>asList(200, "coins"));
        // Checked before settle: at this point the loading dialog is up and no callback has
        // arrived yet.
        assertTrue("loading shows while the ad loads", ShadowDialog.getLatestDialog().isShowing());
        settle();

        assertEquals(Arrays.asList("fetched", "show", "reward [200, coins]", "complete", "close [200, coins]"), events.names);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("naga videos are not counted", 0, todaysVideoCount());
    }

    @Test
    public void dailyCounterCountsTheVideosOfOtherNetworks() {
        AdEvents events = new AdEvents();
        RewardAdPresenter presenter = new RewardAdPresenter(activity, prefix + GAME_FINISH_DOUBLE_REWARD, events);

        // Two videos are played on the same presenter, with the looper drained after each one, so
        // the two event runs do not interleave.
        presenter.startRewardAD(Arrays.<Object>asList(1));
        settle();
        // Passing null still gives "reward [1]" and "close [1]" in the expected events below, so
        // the payloads from the first call are what the second video reports.
        presenter.startRewardAD(null);
        settle();

        assertEquals(Arrays.asList("fetched", "show", "reward [1]", "complete", "close [1]",
                "fetched", "show", "reward [1]", "complete", "close [1]"), events.names);
        // One count per finished video on this space: two videos give 2.
        assertEquals(2, todaysVideoCount());
    }

    @Test
    public void spaceWithoutFillFailsTheFetch() {
        int space = prefix + MAGIC_PIECE;
        // a placement that the network has no ads for
        bbase.carrack().getMediationManager().setBackupMediationConfig(space,
                "{\"type\":\"incentive\",\"loaders\":[{\"platform\":\"naga\",\"placement\":\"\"}]}");
        AdEvents events = new AdEvents();

        new RewardAdPresenter(activity, space, events).startRewardAD(Arrays.<Object>asList(1));
        settle();

        // Only the failure is reported: no show, reward or close event follows it, and the loading
        // dialog is gone afterwards.
        assertEquals(Collections.singletonList("failed"), events.names);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
