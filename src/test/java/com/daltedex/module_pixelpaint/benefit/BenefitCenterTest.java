/*
 * Robolectric tests drive the benefit centre against GameServerStandIn. setUp resets the module
 * and starts the server before each test; the tests then open screens through their own start
 * helpers and poll the main looper with idleUntil until the asynchronous answers reach views,
 * fragments, toasts or prefs. openCentre, signIn and the fragment lookups are shared by the tests,
 * and the streak tests seed prefs with signedYesterday before calling SignPresenter directly. One
 * test moves the server clock and another registers on EventBus, and tearDown undoes both.
 */
package com.daltedex.module_pixelpaint.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_pixelpaint.benefit.fragment.PrizeFragment4;
import com.daltedex.module_pixelpaint.benefit.fragment.SigninFragment2;
import com.daltedex.module_pixelpaint.benefit.model.SignResult;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.server.GameServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The benefit centre against the stand-in server: its sections, the daily sign-in, prize claims. */
@RunWith(RobolectricTestRunner.class)
public class BenefitCenterTest {

    /**
     * One day in seconds, 24 * 60 * 60 = 86400; setClockOffset takes it as is, while
     * signedYesterday multiplies it by 1000 to get 86,400,000 ms for a millisecond timestamp.
     */
    private static final long DAY = 24 * 60 * 60;
    /**
     * Names of MessageEvents received by onEvent, in arrival order; filled only while this
     * instance is registered on EventBus.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each test starts from a reset module and a running server, so prefs and server state set by
     * one test do not reach the next.
     */
    @Before
    public void setUp() throws Exception {
        PixelCoreTestSupport.resetModule();
        GameServerStandIn.start();
    }

    @After
    public void tearDown() {
        // Sets the server clock back so a later test does not start a day ahead of real time.
        GameServerStandIn.setClockOffset(0);
        // Only backLeavesTheCentreAndAClaimedPrizeReloadsIt registers this instance, but
        // unregistering runs after every test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Invoked by EventBus for each posted MessageEvent while registered, which fills events.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.event);
    }

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 5 ms, so background work
     * gets about 5 s of real time to post its results; a last idle runs the final posted tasks
     * before the check, and the test fails with "timed out" if the condition is still false.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Launches the centre through its own start method, takes the intent Robolectric recorded
     * instead of starting it, and builds the activity from that intent up to resumed; it then
     * waits until the sign-in fragment has a view and the prize frame holds a PrizeFragment4.
     */
    private static BenefitCenterActivity2 openCentre() throws InterruptedException {
        BenefitCenterActivity2.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BenefitCenterActivity2 centre = Robolectric.buildActivity(BenefitCenterActivity2.class, intent).setup().get();
        idleUntil(() -> signin(centre) != null && signin(centre).getView() != null
                && centre.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame) instanceof PrizeFragment4);
        return centre;
    }

    /**
     * Counts only direct children whose visibility is VISIBLE; grandchildren are not looked at.
     */
    private static int visibleChildren(android.view.ViewGroup group) {
        int visible = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            visible += group.getChildAt(i).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    /**
     * Returns null while the frame is empty or holds another type, so polling conditions can call
     * it before the fragment is attached.
     */
    private static SigninFragment2 signin(BenefitCenterActivity2 centre) {
        Fragment fragment = centre.getSupportFragmentManager().findFragmentById(R.id.signin_container_frame);
        return fragment instanceof SigninFragment2 ? (SigninFragment2) fragment : null;
    }

    /**
     * Looks in the sign-in fragment's child manager, not the activity's; null once the dialog is
     * removed.
     */
    private static BenefitDialogFragment rewardDialog(SigninFragment2 signin) {
        return (BenefitDialogFragment) signin.getChildFragmentManager().findFragmentByTag("reward_dialog");
    }

    @Test
    public void theCentreLoadsAndSignsInOnceADay() throws Exception {
        BenefitCenterActivity2 centre = openCentre();
        // the icon ad, asked for twice at the opening (timer and resume), shows
        android.view.View iconAd = centre.findViewById(R.id.icon_ad_container);
        idleUntil(() -> iconAd.getVisibility() == android.view.View.VISIBLE);
        // The sleep and the idle after it give the second of the two requests time to answer, so
        // the assertion checks the state after both.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, iconAd.getVisibility());
        SigninFragment2 signin = signin(centre);
        // Opening the centre for the first time on a day signs in, and the reward dialog appears
        // without a tap.
        idleUntil(() -> rewardDialog(signin) != null && rewardDialog(signin).getView() != null);
        BenefitDialogFragment dialog = rewardDialog(signin);
        assertEquals("签到成功", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.getView().findViewById(R.id.sub_title)).getText().toString().startsWith("今日获得"));
        TextView hint = signin.getView().findViewById(R.id.hint);
        assertEquals("你已经签到1天，别中断哟", hint.getText().toString());
        // the new-user task offers its prize bubbles and the prize cards are listed
        Fragment prizes = centre.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame);
        android.view.ViewGroup bubbles = prizes.getView().findViewById(R.id.viewContainer);
        idleUntil(() -> visibleChildren(bubbles) > 0);
        // Exactly six bubbles, not just some, once the first one is visible.
        assertEquals(6, visibleChildren(bubbles));
        android.support.v7.widget.RecyclerView cards = prizes.getView().findViewById(R.id.recycler_view);
        assertEquals(7, cards.getAdapter().getItemCount());

        // Closing the dialog and fetching again on the same day must not bring the dialog back.
        dialog.getView().findViewById(R.id.close).performClick();
        idleUntil(() -> rewardDialog(signin) == null);
        signin.fetchData();
        shadowOf(Looper.getMainLooper()).idle();
        // idleUntil cannot wait for something to stay absent, so a fixed pause lets a late answer
        // arrive before assertNull.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rewardDialog(signin));
        assertEquals("你已经签到1天，别中断哟", hint.getText().toString());
        // the row bound again keeps one claim label, on the next day
        android.view.ViewGroup row = signin.getView().findViewById(R.id.signin_row_1);
        // labels counts exact matches through the whole row, so a rebind that added a second claim
        // label would fail here.
        assertEquals(1, labels(row, "领取"));

        // Moves the server clock one day on, so this fetch counts as the next day's sign-in and
        // reopens the reward dialog.
        GameServerStandIn.setClockOffset(DAY);
        signin.fetchData();
        idleUntil(() -> "你已经签到2天，别中断哟".equals(hint.getText().toString()));
        assertNotNull(rewardDialog(signin));
        assertEquals(1, labels(row, "领取"));
    }

    /**
     * Recursive count of TextViews whose text equals the given string, the view itself included.
     */
    private static int labels(android.view.View view, String text) {
        int count = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                count += labels(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    /**
     * Runs one SignPresenter query and blocks until its callback sets a result; the
     * AtomicReference lets a value set on another thread be seen by the polling loop, and a
     * failure throws from the callback, or else idleUntil times out.
     */
    private static SignResult signIn() throws InterruptedException {
        AtomicReference<SignResult> result = new AtomicReference<>();
        new SignPresenter(new SignPresenter.SignDataCalback() {
            @Override
            public void onResult(SignResult r) {
                result.set(r);
            }

            @Override
            public void onFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }).query();
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Signed in yesterday as the streak's given day. */
    private static void signedYesterday(int day) {
        // Both keys are read by the sign-in: the streak day reached and the time of the last
        // success, here 86,400,000 ms before now.
        PrefEssentialUtil.setKey("key_sign_suc_day_count", day);
        PrefEssentialUtil.setKey("key_last_sign_suc_timestamp", System.currentTimeMillis() - DAY * 1000);
    }

    @Test
    public void theSignInStreakGrowsByADay() throws Exception {
        // From a streak at day 3 yesterday, today's sign-in makes day 4 with one reward.
        signedYesterday(3);
        SignResult fourth = signIn();
        assertEquals(4, fourth.signin);
        assertTrue(fourth.isTodaySign);
        assertEquals(1, fourth.rewardList.size());
        // a second look the same day pays nothing and keeps the streak
        SignResult again = signIn();
        assertEquals(4, again.signin);
        // A repeat on the same day returns a null rewardList rather than an empty one.
        assertNull(again.rewardList);

        // the piece shows in the prize history
        BenefitPrizeHistoryActivity.start(RuntimeEnvironment.getApplication());
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BenefitPrizeHistoryActivity page = Robolectric.buildActivity(BenefitPrizeHistoryActivity.class, history).setup().get();
        android.widget.LinearLayout rows = page.findViewById(R.id.ll_history);
        // The one reward from the sign-in gives exactly one history row.
        idleUntil(() -> rows.getChildCount() == 1);
        String row = ((TextView) rows.getChildAt(0)).getText().toString();
        // The row starts with the reward's title framed by the piece wording and ends with a
        // newline and a yyyy-MM-dd HH:mm time; (?s) lets .* cross the newline.
        assertTrue(row, row.startsWith("获得" + fourth.rewardList.get(0).title + "碎片")
                && row.matches("(?s).*\\n\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void theSignInStreakStartsAgainAfterTheSeventhDay() throws Exception {
        // A streak that reached day 7 yesterday wraps back to day 1, which still pays one reward.
        signedYesterday(7);
        SignResult first = signIn();
        assertEquals(1, first.signin);
        assertEquals(1, first.rewardList.size());
    }

    @Test
    public void theWatchVideoTaskPaysOnTheSecondVideo() throws Exception {
        BenefitCenterActivity2 centre = openCentre();
        Fragment task = centre.getSupportFragmentManager().findFragmentById(R.id.task_container_frame);
        idleUntil(() -> task != null && task.getView() != null);
        // The watch counter pref key carries today's date, so the test reads the same key the task
        // writes for this day.
        String today = "key_benefit_task_watch_ad_count_"
                + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int video = 1; video <= 2; video++) {
            Thread.sleep(400);
            task.getView().findViewById(R.id.watch_action_btn).performClick();
            // Copies the loop variable into an effectively final local, which the lambda needs.
            int watched = video;
            // Each click must raise the stored count to the video number, 1 then 2, before the
            // next click.
            idleUntil(() -> PrefEssentialUtil.getKeyInt(today, 0) == watched);
        }
        idleUntil(() -> video(centre) != null && video(centre).getView() != null);
        // After two videos the task shows 1/3, and the prize dialog lists one prize.
        assertEquals("1/3", ((TextView) task.getView().findViewById(R.id.watch_progress_tv)).getText().toString());
        android.widget.LinearLayout prizes = video(centre).getView().findViewById(R.id.ll_prize_list);
        assertEquals(1, prizes.getChildCount());
    }

    @Test
    public void aNewUserBubblePaysAPieceAfterAVideo() throws Exception {
        BenefitCenterActivity2 centre = openCentre();
        Fragment prizes = centre.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame);
        android.view.ViewGroup bubbles = prizes.getView().findViewById(R.id.viewContainer);
        // All six bubbles must be visible before the first one is tapped.
        idleUntil(() -> visibleChildren(bubbles) == 6);
        bubbles.getChildAt(0).performClick();
        idleUntil(() -> shown(centre, "onPieceGotPieceSuccessDialog"));
        Fragment piece = centre.getSupportFragmentManager().findFragmentByTag("onPieceGotPieceSuccessDialog");
        // The dialog text ends with the piece wording and a count of 1.0.
        assertTrue(((TextView) piece.getView().findViewById(R.id.tv_content)).getText().toString().endsWith("碎片*1.0"));
    }

    /**
     * True only when the fragment under the tag exists and has created its view.
     */
    private static boolean shown(BenefitCenterActivity2 centre, String tag) {
        Fragment fragment = centre.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getView() != null;
    }

    /**
     * Scans the activity's fragment list and returns the first GetBenefitPrizeDialog, or null when
     * none is attached.
     */
    private static Fragment video(BenefitCenterActivity2 centre) {
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.daltedex.module_pixelpaint.benefit.dialog.GetBenefitPrizeDialog) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void backLeavesTheCentreAndAClaimedPrizeReloadsIt() throws Exception {
        BenefitCenterActivity2 centre = openCentre();
        // Registered after the centre has opened, so only events from the claim steps below are
        // recorded.
        EventBus.getDefault().register(this);
        BenefitExchangeActivity.startBenefitExchangeActivity(centre, 5, "充电宝", null);
        ShadowActivity.IntentForResult claim = shadowOf(centre).getNextStartedActivityForResult();
        // The exchange is started for a result with request code 8001, which the centre later
        // receives back.
        assertEquals(8001, claim.requestCode);

        BenefitExchangeActivity form = Robolectric.buildActivity(BenefitExchangeActivity.class, claim.intent).setup().get();
        form.findViewById(R.id.btn_submit).performClick();
        // An empty form is refused with a toast before any request is sent.
        assertEquals("请填写完整的领奖信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_address)).setText("北京");
        ((EditText) form.findViewById(R.id.et_id_num)).setText("110101199001011234");
        form.findViewById(R.id.btn_submit).performClick();
        // The filled form reaches the server, which refuses it for lack of pieces, and the form
        // stays open.
        idleUntil(() -> "碎片不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // Delivering result code 9001 for that request makes the centre post benefit_prize_change
        // exactly once.
        shadowOf(centre).receiveResult(claim.intent, 9001, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[benefit_prize_change]", events.toString());

        centre.onBackPressed();
        assertTrue(centre.isFinishing());
        // Drains every recorded start and checks that back did not reopen the centre.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent().getClassName().equals(BenefitCenterActivity2.class.getName()));
        }
        // The refused claim never set a result, so the form still holds RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    /**
     * Returns the first fragment of the type whose view exists, cast to that type; null when none
     * is shown.
     */
    private static <T extends Fragment> T shownOf(android.support.v4.app.FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void theTenPieceGiftPaysAfterTheVideoAndShowsItsAd() throws Exception {
        // The gift dialog runs in a plain FragmentActivity, apart from the centre.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.daltedex.module_pixelpaint.benefit.fragment.TenPieceDialog gift = new com.daltedex.module_pixelpaint.benefit.fragment.TenPieceDialog();
        // The listener records "give up"; the final check that events is empty proves the open
        // path never calls it.
        gift.setNewUserListener(() -> events.add("give up"));
        gift.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        gift.getView().findViewById(R.id.open).performClick();
        android.support.v4.app.FragmentManager manager = host.getSupportFragmentManager();
        idleUntil(() -> shownOf(manager, com.daltedex.module_pixelpaint.benefit.fragment.TenPieceResultDialog.class) != null);
        android.view.View result = shownOf(manager, com.daltedex.module_pixelpaint.benefit.fragment.TenPieceResultDialog.class).getView();
        assertTrue(((TextView) result.findViewById(R.id.prize)).getText().toString().contains("碎片*"));
        android.view.View ad = result.findViewById(R.id.ad_view_container);
        idleUntil(() -> ad.getVisibility() == android.view.View.VISIBLE);
        assertNotNull(ad.findViewById(R.id.ad_lottie));
        // The open path ends in the result dialog with its ad and never reaches the give-up
        // listener.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aRandomSuperChipTabPaysAfterAVideo() throws Exception {
        BenefitCenterActivity2 centre = openCentre();
        Fragment prizes = centre.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame);
        android.view.ViewGroup tabs = prizes.getView().findViewById(R.id.bottomTab);
        idleUntil(() -> visibleChildren(tabs) > 0);
        // The pause before the tap mirrors the one in the watch-video loop and in
        // superChipsExchangeForAPrizePiece.
        Thread.sleep(400);
        tabs.getChildAt(0).performClick();
        idleUntil(() -> shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.benefit.dialog.TabRandomRewardDialog.class) != null);
        android.view.View reward = shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.benefit.dialog.TabRandomRewardDialog.class).getView();
        assertTrue(((TextView) reward.findViewById(R.id.txt_reward)).getText().toString().startsWith("万能碎片奖励*"));
        android.view.View ad = reward.findViewById(R.id.ad_view_container);
        idleUntil(() -> ad.getVisibility() == android.view.View.VISIBLE);
        assertNotNull(ad.findViewById(R.id.ad_lottie));
    }

    @Test
    public void tenSolvedPuzzlesClaimASuperChipAfterAVideo() throws Exception {
        // Both solved-puzzle counters are set to 10 before the centre opens, so the chip panel
        // starts on its claim label.
        com.daltedex.dialer.base.pref.PrefUtil.setKey("puzzle_play_success_times", 10);
        com.daltedex.dialer.base.pref.PrefUtil.setKey("puzzle_play_success_times_all", 10);
        BenefitCenterActivity2 centre = openCentre();
        Fragment prizes = centre.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame);
        TextView claim = prizes.getView().findViewById(R.id.magic_piece_view_new).findViewById(R.id.tv_go_play);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        idleUntil(() -> shown(centre, "benefitEntranceDialog"));
        Fragment got = centre.getSupportFragmentManager().findFragmentByTag("benefitEntranceDialog");
        assertTrue(got instanceof com.daltedex.module_pixelpaint.benefit.dialog.GetMagicPieceDialog);
        assertTrue(((TextView) got.getView().findViewById(R.id.tv_piece_count)).getText().toString().startsWith("万能碎片x"));
        // After the claim the same label turns into the play prompt, which the next tap uses.
        idleUntil(() -> claim.getText().toString().startsWith("去闯关"));
        // no city is loaded yet: the city-map home opens to load them
        claim.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(com.daltedex.module_pixelpaint.activity.HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void superChipsExchangeForAPrizePiece() throws Exception {
        BenefitCenterActivity2 centre = openCentre();
        android.view.View panel = centre.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame)
                .getView().findViewById(R.id.magic_piece_view_new);
        android.view.ViewGroup tabs = panel.findViewById(R.id.bottomTab);
        // Exactly three tabs must be visible, since the test taps the third.
        idleUntil(() -> visibleChildren(tabs) == 3);
        Thread.sleep(400);
        // the third tab pays 120 chips, enough for one piece
        tabs.getChildAt(2).performClick();
        idleUntil(() -> shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.benefit.dialog.TabRandomRewardDialog.class) != null);
        // Dismissed with state loss allowed so the exchange dialog is the only shown dialog of its
        // kind for the lookups below.
        shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.benefit.dialog.TabRandomRewardDialog.class).dismissAllowingStateLoss();

        panel.findViewById(R.id.tv_go_change).performClick();
        idleUntil(() -> shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.dialog.UniversalCenterDialog.class) != null);
        android.view.View exchange = shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.dialog.UniversalCenterDialog.class).getView();
        idleUntil(() -> ((TextView) exchange.findViewById(R.id.patch_text)).getText().toString().contains("120"));
        exchange.findViewById(R.id.btn).performClick();
        idleUntil(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> shownOf(centre.getSupportFragmentManager(), com.daltedex.module_pixelpaint.dialog.UniversalCenterDialog.class) == null);
        // The exchange dialog showed 120 and 20 are left afterwards, so this exchange is expected
        // to take 100.
        assertEquals(20, com.daltedex.dialer.base.pref.PrefUtil.getKeyInt("key_total_tab_piece", 0));
    }
}
