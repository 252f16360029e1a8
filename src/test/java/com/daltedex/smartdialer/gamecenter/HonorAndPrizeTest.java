/*
 * Puts three game-centre views into a bare FragmentActivity: the honor entrance, a prize tile and
 * the rain entry. Each is driven against GameServerStandIn and checked through the text and
 * visibility it shows. Every test first calls host(), which resets the fast-click state and starts
 * the server before the activity exists. Screens that a tap starts are only recorded by
 * Robolectric, so the journey screen is built by hand.
 */
package com.daltedex.smartdialer.gamecenter;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.shownDialog;
import static com.daltedex.smartdialer.home.HomeTestSupport.started;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.gamecenter.fragment.HonorEntranceFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeItemFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog;
import com.daltedex.smartdialer.giftrain.RainEntryView;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.honor.HonorJourneyActivity;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The game-centre pieces that work once a screen hosts them: honor entrance, prize tiles, rain entry. */
@RunWith(RobolectricTestRunner.class)
public class HonorAndPrizeTest {

    /**
     * The server is started before the activity is built, so any request the hosted views make
     * reaches GameServerStandIn. The fast-click reset lets the first tap in each test register.
     */
    private static FragmentActivity host() {
        PixelCoreTestSupport.resetFastClick();
        GameServerStandIn.start();
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theHonorEntranceOpensTheJourneyWhichShowsTheCupPath() {
        FragmentActivity activity = host();
        HonorEntranceFragment entrance = new HonorEntranceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entrance).commitNow();
        ChipInfo info = new ChipInfo();
        info.totlaCups = 10;
        info.curCups = 7;
        // The expected tip needs 3 more cups, which is totlaCups 10 minus curCups 7. A rank of
        // 120000 is expected to render as "10w+".
        info.rank = 120000;
        entrance.bindData(info);
        assertEquals("10w+", text(entrance.getView(), R.id.rank_tv));
        assertEquals("还差3个奖杯得随机碎片", text(entrance.getView(), R.id.cups_tips));

        click(entrance.getView(), R.id.mid_area);
        assertTrue(started(activity, HonorJourneyActivity.class));
        // HonorJourneyActivity is built separately because the click only recorded its intent.
        HonorJourneyActivity journey = Robolectric.buildActivity(HonorJourneyActivity.class).setup().get();
        ViewGroup path = journey.findViewById(R.id.honor_path);
        // The path rows arrive from the server after setup, so the test waits for a first child
        // before reading it. The first milestone is 30 cups, so with 10 cups it shows as not
        // reached; the trailing space is part of the expected text.
        waitFor("the cup path", () -> path.getChildCount() > 0);
        assertEquals("30奖杯 ", text(path.getChildAt(0), R.id.path_cups));
        assertEquals("未达成", text(path.getChildAt(0), R.id.path_status));
    }

    @Test
    public void aPrizeStillCollectedShowsItsPiecesOnTap() {
        FragmentActivity activity = host();
        PrizeInfo prize = new PrizeInfo();
        prize.title = "手机";
        prize.count = 4;
        prize.totalCount = 10;
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PrizeItemFragment.newInstance(Collections.singletonList(prize))).commitNow();
        View tile = activity.findViewById(R.id.container_1);
        assertEquals(View.GONE, activity.findViewById(R.id.container_2).getVisibility());
        tile.performClick();
        waitFor("the prize dialog", () -> shownDialog() instanceof PrizeResultDialog);
        // The "6" in the expected text is totalCount 10 minus count 4.
        assertEquals("已集齐4/10个碎片，再集6个即可兑换手机",
                text(shownDialog().getWindow().getDecorView(), R.id.prize_count));
    }

    @Test
    public void theRainEntryShowsTheServersRainState() {
        FragmentActivity activity = host();
        RainEntryView entry = new RainEntryView(activity);
        activity.setContentView(entry);
        // checkRainStatus asks the server for the rain state. The expected result is the ready
        // label visible and the countdown hidden.
        entry.checkRainStatus();
        waitFor("the rain state", () -> entry.findViewById(R.id.tv_ready).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, entry.findViewById(R.id.tv_countdown).getVisibility());
    }
}
