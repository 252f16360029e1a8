/*
 * Robolectric tests that play puzzle levels through PuzzleActivity and its result and reward
 * screens. Each test starts a picture through PuzzleTestSupport.start and closes the opening card.
 * It then drags tray pieces onto their cells or taps props, and checks fragments, dialogs,
 * progress and texts. Two clocks are driven separately: Rx computation timers run on the shared
 * TestScheduler and move only when a test advances it, while posted UI work runs when the main
 * looper is idled. setUp starts GameServerStandIn and installs the computation hook before each
 * test, and tearDown removes every Rx hook afterwards.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static com.daltedex.module_pixelpaint.puzzle.PuzzleTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.AddGameTimeDialog;
import com.daltedex.module_pixelpaint.dialog.FancyCardFragment;
import com.daltedex.module_pixelpaint.dialog.PropsDialog;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.puzzle.view.DragViewContainer;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleBlockRecyclerView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzlePanel;
import com.daltedex.server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** A level played as the app runs it: cut, pieces dragged from the tray, the clock and the reward. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGameTest {

    /** Other threads queue on the clock too, so each use of its queue holds the clock's lock. */
    private final TestScheduler clock = new TestScheduler() {
        // Synchronized on the scheduler itself, the same monitor the wrapped workers lock, so
        // running queued actions cannot overlap a schedule made from another thread.
        @Override
        public synchronized void triggerActions() {
            super.triggerActions();
        }

        // Holds the same lock for the whole advance; Java monitors are reentrant, so an action run
        // during the advance can schedule again through a worker on this thread without blocking.
        @Override
        public synchronized void advanceTimeBy(long delayTime, TimeUnit unit) {
            super.advanceTimeBy(delayTime, unit);
        }

        @Override
        public Worker createWorker() {
            // Captured here because inside the anonymous Worker below, this would be the Worker,
            // not the scheduler whose monitor the overridden methods lock.
            final TestScheduler lock = this;
            // The real worker still does the queuing and keeps virtual time; the wrapper only adds
            // the lock around each call.
            final Worker worker = super.createWorker();
            return new Worker() {
                @Override
                public rx.Subscription schedule(rx.functions.Action0 action) {
                    synchronized (lock) {
                        // The returned subscription is wrapped as well, so a cancel made later
                        // from any thread is also done under the scheduler's lock.
                        return locked(worker.schedule(action));
                    }
                }

                @Override
                public rx.Subscription schedule(rx.functions.Action0 action, long delayTime, TimeUnit unit) {
                    synchronized (lock) {
                        return locked(worker.schedule(action, delayTime, unit));
                    }
                }

                @Override
                public long now() {
                    // Reads the virtual time without the lock.
                    return worker.now();
                }

                @Override
                public void unsubscribe() {
                    synchronized (lock) {
                        worker.unsubscribe();
                    }
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }

                // Wraps a scheduled action's subscription so that unsubscribing it takes the
                // scheduler's lock first.
                private rx.Subscription locked(rx.Subscription scheduled) {
                    return rx.subscriptions.Subscriptions.create(() -> {
                        synchronized (lock) {
                            scheduled.unsubscribe();
                        }
                    });
                }
            };
        }
    };

    @Before
    public void setUp() {
        GameServerStandIn.start();
        // Every request for the computation scheduler gets clock, so intervals and delays placed
        // there fire only when a test calls advanceTimeBy or triggerActions.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Clears all Rx hooks, including an IO hook a test may have set, so the next test starts
        // from the default schedulers.
        RxJavaHooks.reset();
    }

    /**
     * Fails if the card is not showing under its tag; otherwise gives the main looper four seconds
     * of virtual time, after which the card must have removed itself.
     */
    private static void closeCard(PuzzleActivity activity) {
        Fragment card = activity.getSupportFragmentManager().findFragmentByTag("fancyCardFragment");
        assertTrue(card instanceof FancyCardFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fancyCardFragment"));
    }

    /**
     * Delegates to JUnit, since this assertion is not among the static imports.
     */
    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }

    /** Drags the first piece of the tray onto its own cell, a little off the cell's centre. */
    static int dragFirstTrayPieceHome(PuzzleActivity activity) {
        DragViewContainer root = activity.findViewById(R.id.root);
        PuzzlePanel panel = activity.findViewById(R.id.puzzlePanel);
        PuzzleBlockRecyclerView tray = activity.findViewById(R.id.recycler);
        // The adapter's item is the piece's slice index; the code below treats it as a cell on a
        // three-by-three panel, column slice % 3 and row slice / 3.
        int slice = ((PuzzleBlockAdapter) tray.getAdapter()).getItem(0);
        View item = tray.findViewHolderForAdapterPosition(0).itemView;
        Rect from = new Rect(0, 0, item.getWidth(), item.getHeight());
        // The touch events go to root, so the item's bounds are converted from the item's own
        // coordinates into root's.
        root.offsetDescendantRectToMyCoords(item, from);
        float cell = panel.getWidth() / 3f;
        // Example: slice 5 on a 300-wide panel at (0, 0) gives cell 100, column 2 and row 1, so
        // toX = 250 + 30 = 280 and toY = 150 - 30 = 120, about a third of a cell off centre.
        float toX = panel.getX() + (slice % 3 + 0.5f) * cell + cell * 0.3f;
        float toY = panel.getY() + (slice / 3 + 0.5f) * cell - cell * 0.3f;
        PuzzleTestSupport.drag(root, from.exactCenterX(), from.exactCenterY(), toX, toY);
        // the tray's remove animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return slice;
    }

    @Test
    public void levelIsCutPlayedAndWonWithTheServersReward() throws Exception {
        ImageModel model = PuzzleTestSupport.ownPicture("win1");
        PuzzleActivity activity = PuzzleTestSupport.start(model, new CupBean(110, false), true).get();
        File pieces = new File(ResManager.getPath("win1", 0));
        // Cutting the picture wrote one file per piece, nine in all.
        assertEquals(9, pieces.list().length);
        PuzzleBlockRecyclerView tray = activity.findViewById(R.id.recycler);
        assertEquals(9, tray.getAdapter().getItemCount());
        TextView balance = activity.findViewById(R.id.tv_total_coin);
        // Waits for the balance text to end with the expected suffix before closing the card.
        idleUntil(() -> balance.getText().toString().endsWith("元"));
        closeCard(activity);

        PuzzlePanel panel = activity.findViewById(R.id.puzzlePanel);
        // Each drag removes one tray item and adds a ninth to progress: after placed = 3, six
        // items remain and progress is 3/9, about 0.333.
        for (int placed = 1; placed <= 9; placed++) {
            dragFirstTrayPieceHome(activity);
            assertEquals(9 - placed, tray.getAdapter().getItemCount());
            assertEquals(placed / 9f, panel.getProgress(), 0.001f);
        }

        // the finished picture's animation, then the level is reported and its red packet offered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both levels in this test use CupBean(110, false), which is why openRedPacket expects
        // +110.
        openRedPacket();

        // a city card replays level 1 (as CityFragment's card does): its red packet pays again
        com.daltedex.module_pixelpaint.util.RewardManager.getInst().setServerFinishLevel(1);
        // A new picture name, so this level is cut and played afresh after the finished level is
        // set to 1.
        PuzzleActivity replay = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("win2"), new CupBean(110, false), true).get();
        closeCard(replay);
        finish(replay);
        openRedPacket();
    }

    @Test
    public void theBottomBannerComesBackAfterAPause() throws Exception {
        ActivityController<PuzzleActivity> controller = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("banner1"), new CupBean(110, false), true);
        ViewGroup banner = controller.get().findViewById(R.id.ad_view_container);
        // Views are removed while paused, so any child seen after resume was added by the resume
        // path.
        controller.pause();
        banner.removeAllViews();
        controller.resume();
        // the interval subscribes on a background thread, so the clock is run until it has ticked
        idleUntil(() -> {
            // Runs the actions due at the clock's current time without moving it; each poll
            // repeats this, so an action queued by the background subscription after an earlier
            // poll still runs.
            clock.triggerActions();
            return banner.getChildCount() > 0;
        });
    }

    /** Opens the level's red packet once the level is reported: it gives way to the reward. */
    private static void openRedPacket() throws Exception {
        Dialog packet = ShadowDialog.getLatestDialog();
        assertNotNull(packet.findViewById(R.id.iv_open));
        // Reads the dialog's private isSubmitFinish flag by reflection and waits for it before
        // tapping open.
        idleUntil(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(packet, "isSubmitFinish"));
        com.daltedex.module_pixelpaint.PixelCoreTestSupport.resetFastClick();
        packet.findViewById(R.id.iv_open).performClick();
        // Runs the tap's posted work, after which the latest dialog must be the reward, not the
        // packet.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertFalse(packet.isShowing());
        assertEquals("+110", ((TextView) reward.findViewById(R.id.tv_coin)).getText().toString());
    }

    /** Every piece from the tray to its cell, then the finished picture's animation. */
    private static void finish(PuzzleActivity activity) {
        // Repeats until the tray is empty; each call places one piece.
        while (((PuzzleBlockRecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0) {
            dragFirstTrayPieceHome(activity);
        }
        // Two seconds of looper time for the finished picture's animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aCouponLevelWonOffersItsCouponAndTheServersRefusalARetry() throws Exception {
        // The CupBean is made with type TYPE_COUPON, so winning offers a coupon instead of a coin
        // red packet.
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("coupon1"), new CupBean(1, CupBean.TYPE_COUPON), true).get();
        closeCard(activity);
        finish(activity);
        // The coupon dialog is recognised by its v_open view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.v_open) != null);
        assertEquals("提现券+1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward)).getText().toString());

        // a level the server does not expect yet is refused: the player may retry or leave
        PrefUtil.setKey("key_reward_current_level", 50);
        PuzzleActivity second = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("coupon2"), new CupBean(1, CupBean.TYPE_COUPON), true).get();
        closeCard(second);
        finish(second);
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_retry) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        retry.findViewById(R.id.tv_retry).performClick();
        // The retry is refused again: a different dialog instance appears, again with a retry
        // button.
        idleUntil(() -> ShadowDialog.getLatestDialog() != retry && ShadowDialog.getLatestDialog().findViewById(R.id.tv_retry) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // Closing the refusal finishes the level's activity.
        assertTrue(second.isFinishing());
    }

    @Test
    public void theResultPageReportsTheFightAndShowsItsCups() throws Exception {
        ImageModel model = PuzzleTestSupport.ownPicture("result1");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Started from the application context; the recorded intent is then read back and handed
        // to buildActivity, whose setup runs create, start and resume.
        PuzzleCompleteActivity.startActivity(app, model, 0, true, null);
        PuzzleCompleteActivity page = org.robolectric.Robolectric.buildActivity(PuzzleCompleteActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView cups = page.findViewById(R.id.tv_success_cup);
        // The expected cup text starts with a space; the test waits until it arrives, then checks
        // the success block is visible.
        idleUntil(() -> cups.getText().toString().equals(" + 3"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_success).getVisibility());
    }

    @Test
    public void timeUpOffersMoreTimeAndAVideoGivesTwoMinutes() throws Exception {
        // No CupBean, so the level runs without a level reward.
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("time1"), null, true).get();
        closeCard(activity);
        TextView time = activity.findViewById(R.id.tvTime);
        // The clock starts at ninety seconds.
        assertEquals("01:30", time.getText().toString());
        firstTick(time, "01:29");
        // After the first tick at 01:29, 29 more seconds leave 60, shown as 01:00.
        seconds(29);
        assertEquals("01:00", time.getText().toString());

        // Sixty more seconds reach 00:00, which must open the add-time dialog.
        seconds(60);
        assertEquals("00:00", time.getText().toString());
        Fragment more = activity.getSupportFragmentManager().findFragmentByTag("addGameTimeDialog");
        assertTrue(more instanceof AddGameTimeDialog);

        more.getView().findViewById(R.id.tv_get_right).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("addGameTimeDialog") == null);
        // The video adds two minutes: counting from 00:00 the first tick shows 01:59, that is 120
        // - 1 seconds.
        firstTick(time, "01:59");
    }

    @Test
    public void hintPropPlacesOnePieceAndGlassShowsThePictureForFiveSeconds() throws Exception {
        // One of prop 9 and one of prop 8; the assertions below show prop 9 is spent by the tips
        // button and prop 8 by the preview button.
        GamePropsCountHelper.getInstance().addAwardProp(9, 1);
        GamePropsCountHelper.getInstance().addAwardProp(8, 1);
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("prop1"), null, true).get();
        closeCard(activity);
        PuzzlePanel panel = activity.findViewById(R.id.puzzlePanel);
        PuzzleBlockRecyclerView tray = activity.findViewById(R.id.recycler);

        activity.findViewById(R.id.iv_tips_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One hint places one piece, so progress is 1/9, eight pieces remain and prop 9's stock is
        // spent.
        assertEquals(1 / 9f, panel.getProgress(), 0.001f);
        assertEquals(8, tray.getAdapter().getItemCount());
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(9));
        // With no stock left the tip label shows only a plus sign.
        assertEquals("+", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());

        View source = activity.findViewById(R.id.ivSourceImage);
        // the preview's countdown subscribes on an IO thread: here at once, so that it counts from the tap
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        activity.findViewById(R.id.iv_show_cover).performClick();
        // Setting the hook back to null restores the default IO scheduler for the rest of the
        // test.
        RxJavaHooks.setOnIOScheduler(null);
        seconds(1);
        // One second in, the source image is at 0.4 alpha and prop 8's stock is spent.
        assertEquals(0.4f, source.getAlpha(), 0.001f);
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(8));
        // Six seconds in all, and the source image is hidden again.
        seconds(5);
        assertEquals(0f, source.getAlpha(), 0.001f);
    }

    @Test
    public void withoutStockAPropTapOffersTheProp() throws Exception {
        // No props were awarded here, so a tap on the tips button cannot place a piece.
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("prop2"), null, true).get();
        closeCard(activity);
        activity.findViewById(R.id.iv_tips_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment offer = activity.getSupportFragmentManager().findFragmentByTag("propsDialog");
        assertTrue(offer instanceof PropsDialog);
        // The tap placed nothing: progress stays at zero.
        assertEquals(0f, ((PuzzlePanel) activity.findViewById(R.id.puzzlePanel)).getProgress(), 0f);

        // a whole video gives three
        offer.getView().findViewById(R.id.tv_get_right).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("propGetDialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("propGetDialog").getView() != null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("propsDialog"));
        // The full video gives three of prop 9, which the follow-up dialog shows as a count of
        // three.
        assertEquals(3, GamePropsCountHelper.getInstance().getPropStorage(9));
        Fragment got = activity.getSupportFragmentManager().findFragmentByTag("propGetDialog");
        assertEquals("提示 x3", ((TextView) got.getView().findViewById(R.id.tv_count)).getText().toString());
        got.getView().findViewById(R.id.tv_get).performClick();
        // Tapping tv_get and idling closes the follow-up dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("propGetDialog"));
    }

    @Test
    public void theGiftBoxDropsHalfwayAndPaysItsBubbleAfterAVideo() throws Exception {
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("gift1"), null, true).get();
        closeCard(activity);
        View box = activity.findViewById(R.id.iv_gift_box);
        for (int placed = 0; placed < 4; placed++) {
            dragFirstTrayPieceHome(activity);
        }
        // Four of nine pieces placed keeps the box hidden; the fifth, past half of the picture,
        // shows it.
        assertEquals(View.INVISIBLE, box.getVisibility());
        dragFirstTrayPieceHome(activity);
        assertEquals(View.VISIBLE, box.getVisibility());

        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment bubble = activity.getSupportFragmentManager().findFragmentByTag("bubbleRewardDialog");
        bubble.getView().findViewById(R.id.tv_get_right).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_get) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        // A preference flag whose key contains this picture's name, gift1, must be set once the
        // bubble pays.
        assertTrue(PrefUtil.getKeyBoolean("puzzle_complete_half_prefixgift10", false));
    }

    @Test
    public void aCityPictureWonOpensTheBenefitRedPacketThatPaysAPiece() throws Exception {
        ImageModel model = PuzzleTestSupport.ownPicture("city1");
        // Not user-defined, with an origin taken from the preview file and a parent city name, so
        // the win takes the city red packet path.
        model.userDefined = false;
        model.imageOrigin = Uri.fromFile(new File(ResManager.getPreview("city1"))).toString();
        model.parentCityName = "北京";
        PuzzleActivity activity = PuzzleTestSupport.start(model, null, true).get();
        closeCard(activity);
        finish(activity);
        // The red packet is found by its type, not by a tag.
        idleUntil(() -> packet(activity) != null && packet(activity).getView() != null);
        packet(activity).getView().findViewById(R.id.iv_open).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("success") != null
                && activity.getSupportFragmentManager().findFragmentByTag("success").getView() != null);
        Fragment success = activity.getSupportFragmentManager().findFragmentByTag("success");
        String piece = ((TextView) success.getView().findViewById(R.id.tv_content)).getText().toString();
        // The content must end with a count of one piece, and the piece label must not appear
        // twice in a row.
        assertTrue(piece, piece.endsWith("碎片 * 1.0") && !piece.contains("碎片碎片"));
        success.getView().findViewById(R.id.iv_close).performClick();
        idleUntil(activity::isFinishing);
    }

    /**
     * Returns the first LotteryRedPacketPuzzleDialog among the activity's fragments, or null when
     * none is attached.
     */
    private static Fragment packet(PuzzleActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void dragIntroEndsWithTheFirstPieceInPlace() throws Exception {
        // With false as the third argument, the level starts with the drag guide, and the tray's
        // first item is slice 0.
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("intro1"), null, false).get();
        PuzzleBlockRecyclerView tray = activity.findViewById(R.id.recycler);
        assertEquals(0, ((PuzzleBlockAdapter) tray.getAdapter()).getItem(0));
        closeCard(activity);
        // the guide covers the screen; a touch anywhere ends it
        View decor = activity.getWindow().getDecorView();
        // A drag with the same start and end point serves as a single touch at (10, 10).
        PuzzleTestSupport.drag(decor, 10, 10, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        PuzzlePanel panel = activity.findViewById(R.id.puzzlePanel);
        // Ending the guide places the first piece: eight remain and progress is 1/9.
        assertEquals(8, tray.getAdapter().getItemCount());
        assertEquals(1 / 9f, panel.getProgress(), 0.001f);
    }

    @Test
    public void anIdlePlayerGetsTheHintBubblesThenAShakingHint() throws Exception {
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("idle1"), null, true).get();
        closeCard(activity);
        View tipPop = activity.findViewById(R.id.iv_tips_pop);
        View showPop = activity.findViewById(R.id.iv_show_pop);
        // The idle timeline: the tip bubble is shown at once and hidden by three seconds.
        assertEquals(View.VISIBLE, tipPop.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, tipPop.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The preview bubble is up by six seconds and hidden by twelve, when the hint source has a
        // shake animation tag.
        assertEquals(View.VISIBLE, showPop.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, showPop.getVisibility());
        assertNotNull(activity.findViewById(R.id.ivTipSource).getTag(R.id.puzzle_anim_shake));
    }

    @Test
    public void backKeyStaysAndTheBackButtonLeaves() throws Exception {
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("back1"), null, true).get();
        closeCard(activity);
        // The back key leaves the level open, while the on-screen back button finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The clock's seconds pass one by one, as they do on the device. */
    private void seconds(int count) {
        // Time moves one second per step, and the main looper is idled after each, so the text
        // update posted by one tick runs before the next.
        for (int i = 0; i < count; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The clock starts on another thread: the first second counted once it runs shows the text. */
    private void firstTick(TextView time, String expected) {
        // The text before the loop; the loop stops as soon as it differs.
        String before = time.getText().toString();
        // The timer is subscribed from another thread, so the second in which it starts is
        // unknown; up to 200 seconds are advanced, and the text must then show the expected first
        // tick.
        for (int i = 0; i < 200 && before.equals(time.getText().toString()); i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idleUntil(() -> true);
        }
        assertEquals(expected, time.getText().toString());
    }

    @Test
    public void aCouponLevelsRedPacketPaysAfterTheVideoAndLeadsToTheNextLevel() throws Exception {
        // A coupon level played to the end, its packet opened, then the reward collected.
        PuzzleActivity activity = PuzzleTestSupport.start(PuzzleTestSupport.ownPicture("chain1"), new CupBean(1, CupBean.TYPE_COUPON), true).get();
        closeCard(activity);
        finish(activity);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.v_open) != null);
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.v_open).performClick();
        // Opening the packet must lead to a GetDoubleCupsDialog, with the packet no longer
        // showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.daltedex.module_pixelpaint.dialog.GetDoubleCupsDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertFalse(packet.isShowing());
        com.daltedex.module_pixelpaint.PixelCoreTestSupport.resetFastClick();
        reward.findViewById(R.id.iv_get).performClick();
        // Collecting the reward starts another activity, either PuzzleActivity for the next level
        // or HomeActivity.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String next = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        assertTrue(next, next.equals(PuzzleActivity.class.getName())
                || next.equals(com.daltedex.module_pixelpaint.activity.HomeActivity.class.getName()));
    }
}
