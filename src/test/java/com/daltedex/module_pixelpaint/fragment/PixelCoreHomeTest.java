/*
 * Robolectric tests open the city-map home against GameServerStandIn's three-city config and check
 * city loading, card taps, city unlocking, the guides, the tab bar, dialogs and the retry after a
 * network failure. start builds HomeActivity and finds the "home" fragment, loaded waits until
 * page 0 is a CityFragment with cards, and open chains the two. pager and page read the vertical
 * pager and its adapter's fragments, which most assertions go through. The controller kept in a
 * field lets tearDown end each test's activity, and some tests set prefs before opening to choose
 * the starting state.
 */
package com.daltedex.module_pixelpaint.fragment;

import static com.daltedex.module_pixelpaint.PixelCoreTestSupport.await;
import static com.daltedex.module_pixelpaint.PixelCoreTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.baseutil.net.ServerAddress;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.HomeActivity;
import com.daltedex.module_pixelpaint.adapter.HomePagerAdapter;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.gamecenter.GameNetWorker;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.userdefined.UserDefinedActivity;
import com.daltedex.module_pixelpaint.view.verticalviewpager.VerticalViewPagerFixed;
import com.daltedex.module_pixelpaint.view.widget.FancyCardItem;
import com.daltedex.server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The city-map home as the app opens it, against the stand-in server's three-city config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PixelCoreHomeTest {

    /**
     * Kept so tearDown and the guide test can drive the activity's lifecycle after setup.
     */
    private ActivityController<HomeActivity> mController;
    /**
     * The activity of the current test, used for its fragment manager, started intents and window.
     */
    private HomeActivity mActivity;

    /**
     * Each test starts from a reset module and a running server, so cities, prefs and images from
     * one test do not carry over.
     */
    @Before
    public void setUp() throws Exception {
        PixelCoreTestSupport.resetModule();
        GameServerStandIn.start();
    }

    @After
    public void tearDown() {
        // Only tests that built the activity have a controller; it is paused, stopped and
        // destroyed so its lifecycle ends before the next test.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private HomeFragment open() throws InterruptedException {
        return loaded(start());
    }

    /**
     * setup runs the activity up to resumed; the home fragment is found under the tag "home", and
     * the cast fails if another type holds that tag.
     */
    private HomeFragment start() {
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        mActivity = mController.get();
        return (HomeFragment) mActivity.getSupportFragmentManager().findFragmentByTag("home");
    }

    /**
     * Loaded means the fragment has a view, the loading frame is gone, and page 0 is a
     * CityFragment whose card container has at least one child.
     */
    private static HomeFragment loaded(HomeFragment home) throws InterruptedException {
        await("the home loads its cities", () -> home.getView() != null
                && home.getView().findViewById(R.id.fl_loading).getVisibility() == View.GONE
                && page(home, 0) instanceof CityFragment
                && ((ViewGroup) page(home, 0).getView().findViewById(R.id.card_container)).getChildCount() > 0);
        return home;
    }

    private static VerticalViewPagerFixed pager(HomeFragment home) {
        return home.getView().findViewById(R.id.view_pager);
    }

    /**
     * Returns null while the pager has no adapter yet, so it is safe to call in await conditions.
     */
    private static Fragment page(HomeFragment home, int index) {
        HomePagerAdapter adapter = (HomePagerAdapter) pager(home).getAdapter();
        return adapter == null ? null : adapter.getFragment(index);
    }

    private static List<String> names(List<CityModel> cities) {
        List<String> names = new ArrayList<>();
        for (CityModel city : cities) {
            names.add(city.cityName);
        }
        return names;
    }

    @Test
    public void theHomeShowsTheConfigsCitiesUpToTheFirstLockedOne() throws Exception {
        HomeFragment home = open();
        List<CityModel> cities = ModelManager.getInstance().getCurrentAllCities();
        // The three cities come in config order, and the first one names the second as the city
        // after it.
        assertEquals("[北京, 上海, 杭州]", names(cities).toString());
        assertEquals("上海", cities.get(0).afterCityName);
        // Only one city is unlocked, so the pager holds its page plus one cloud page for the
        // locked next city.
        assertEquals(2, pager(home).getAdapter().getCount());
        assertTrue(page(home, 1) instanceof CloudFragment);
        // six cards and the next-city entry
        assertEquals(7, ((ViewGroup) page(home, 0).getView().findViewById(R.id.card_container)).getChildCount());
        // The images of the third city are stored even though it is not reachable yet.
        assertEquals(6, DbImageModel.findAllByCityNameSync("杭州").size());
        assertFalse(PrefUtil.getKeyString(PrefKeys.COPY_JSON, "").isEmpty());
    }

    @Test
    public void aCardTapStartsThePuzzleWithTheFirstUnfinishedImage() throws Exception {
        HomeFragment home = open();
        ImageModel first = DbImageModel.findByIdSync("101");
        // Marks image 101 complete at level 1 and saves it, so the next unfinished image is 102.
        first.level = 1;
        first.complete();
        DbImageModel.saveSync(first);
        // Waits until the game levels are read, so the card tap below can look up the level.
        await("the levels are read", () -> com.daltedex.module_pixelpaint.gamecenter.GameHolder.getInstance().getGameLevel(2).level == 2);
        ViewGroup cards = page(home, 0).getView().findViewById(R.id.card_container);
        // Tapping the fourth child still starts the first unfinished image, 102, at level 1.
        cards.getChildAt(3).performClick();
        await("a puzzle starts", () -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        ImageModel image = started.getParcelableExtra("INTENT_KEY_IMAGE_MODEL");
        assertEquals("102", image.realId);
        assertEquals(1, image.level);
    }

    @Test
    public void aTicketBoughtWithAnAdUnlocksTheNextCityAndThePagerMovesThere() throws Exception {
        HomeFragment home = open();
        // The next-city entry opens the ticket dialog under the tag "ticket".
        home.getView().findViewById(R.id.next_bg).performClick();
        await("the ticket dialog opens", () -> mActivity.getSupportFragmentManager().findFragmentByTag("ticket") != null
                && mActivity.getSupportFragmentManager().findFragmentByTag("ticket").getView() != null);
        TicketFragment ticket = (TicketFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ticket");
        ticket.getView().findViewById(R.id.btn_buy_ticket).performClick();
        // After the ad-bought ticket the pager has three pages and shows page 1, the unlocked
        // city.
        await("the pager moves to the unlocked city", () -> pager(home).getCurrentItem() == 1
                && pager(home).getAdapter().getCount() == 3);
        assertTrue(ModelManager.getInstance().getCityByName("上海").isCityUnlock());
        assertTrue(page(home, 1) instanceof CityFragment);
        // The unlock is also kept in the pref key built from UNLOCK_CITY_ and the city name.
        assertTrue(PrefUtil.getKeyBoolean(PrefKeys.UNLOCK_CITY_ + "上海", false));
    }

    @Test
    public void theCloudPageUnlocksItsCityAfterTheRewardAd() throws Exception {
        HomeFragment home = open();
        // Page 1 is the cloud page, whose unlock button asks for the reward ad.
        pager(home).setCurrentItem(1);
        await("the cloud page shows", () -> page(home, 1) != null && page(home, 1).getView() != null);
        page(home, 1).getView().findViewById(R.id.iv_unlock_next).performClick();
        // The cloud page is replaced by the city's CityFragment and the pager grows to three
        // pages.
        await("the city's cards replace the cloud", () -> pager(home).getAdapter().getCount() == 3
                && page(home, 1) instanceof CityFragment);
        assertEquals(1, pager(home).getCurrentItem());
        assertTrue(ModelManager.getInstance().getCityByName("上海").isCityUnlock());
    }

    @Test
    public void aLockedPictureOpenedFromAMissionUnlocksByAdAndStartsThePuzzle() throws Exception {
        open();
        Intent mission = new Intent(mActivity, com.daltedex.module_pixelpaint.activity.FancyActivity.class);
        // Image 102 is handed to FancyActivity as a mission picture, which shows the unlock
        // button.
        mission.putExtra("imageBean", DbImageModel.findByIdSync("102"));
        mission.putExtra("mission", true);
        com.daltedex.module_pixelpaint.activity.FancyActivity fancy =
                Robolectric.buildActivity(com.daltedex.module_pixelpaint.activity.FancyActivity.class, mission).setup().get();
        assertEquals(View.VISIBLE, fancy.findViewById(R.id.btn_unlock).getVisibility());
        PixelCoreTestSupport.resetFastClick();
        fancy.findViewById(R.id.btn_unlock).performClick();
        await("the puzzle starts", () -> shadowOf(fancy).peekNextStartedActivity() != null);
        Intent started = shadowOf(fancy).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", ((ImageModel) started.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).realId);
        // Unlocking by ad starts the puzzle for 102 and finishes FancyActivity.
        assertTrue(fancy.isFinishing());
        // The stored unlockType is written after the puzzle starts, so it is polled for.
        await("the unlock is stored", () -> DbImageModel.findByIdSync("102").unlockType == 0);
    }

    @Test
    public void theTrackPanelSwitchesToTheCityPicked() throws Exception {
        // Setting the unlock pref before opening makes the second city reachable from the track
        // panel.
        PrefUtil.setKey(PrefKeys.UNLOCK_CITY_ + "上海", true);
        HomeFragment home = open();
        home.getView().findViewById(R.id.city_track_toolbar).performClick();
        RecyclerView track = home.getView().findViewById(R.id.track_rv);
        await("the track shows the cities", () -> track.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second track entry moves the pager to the second page.
        track.findViewHolderForAdapterPosition(1).itemView.performClick();
        await("the home switches city", () -> pager(home).getCurrentItem() == 1);
    }

    @Test
    public void aLockedCityAfterALockedOneAsksForThatOneFirst() throws Exception {
        HomeFragment home = open();
        // City index 2 is tapped while the city before it is still locked, so only a toast
        // answers.
        home.onCityStatusClick(null, 2);
        assertEquals(mActivity.getString(R.string.puzzle_unlock_pre_city_first), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager(home).getCurrentItem());
    }

    @Test
    public void theTabBarOpensTheBenefitCentreAndMyPictures() throws Exception {
        HomeFragment home = open();
        home.getView().findViewById(R.id.iv_benefit).performClick();
        Intent benefit = shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(benefit);
        assertEquals(BenefitCenterActivity2.class.getName(), benefit.getComponent().getClassName());
        // The pause separates the two taps on the tab bar.
        pass(600);
        home.getView().findViewById(R.id.iv_upload).performClick();
        Intent upload = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(UserDefinedActivity.class.getName(), upload.getComponent().getClassName());
        // Opening my pictures also records that the upload tab has been tapped.
        assertTrue(PrefUtil.getKeyBoolean(PrefKeys.HOME_TAB_UPLOAD_CLICKED, false));
    }

    @Test
    public void theFirstUseGuidePointsAtACardThenAtTheTrack() throws Exception {
        // Setting this key to false before opening lets the first-use guide show.
        PrefUtil.setKey(HomeFragment.KEY_BENEFIT_ENTRANCE_DIALOG, false);
        HomeFragment home = open();
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        await("the guide shows", () -> hasText(decor, "点一张卡片，开始拼图吧"));
        View card = ((ViewGroup) page(home, 0).getView().findViewById(R.id.card_container)).getChildAt(0);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // The touch is sent to the decor view at the card's centre in window coordinates, so it
        // passes through any overlay drawn above the card, as a finger would.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                at[0] + card.getWidth() / 2f, at[1] + card.getHeight() / 2f, 0));
        // The guide moves on only when the card text is gone and the track text is shown.
        await("the guide moves on to the track", () -> hasText(decor, "点这里，看看你的城市旅程")
                && !hasText(decor, "点一张卡片，开始拼图吧"));
        home.getView().findViewById(R.id.city_track_toolbar).performClick();
        pass(100);
        // Opening the track panel removes the second guide.
        assertFalse(hasText(decor, "点这里，看看你的城市旅程"));
    }

    @Test
    public void aNewPlayerSeesTheTenPieceGiftThenTheBenefitEntranceThenTheGuideOnReturn() throws Exception {
        HomeFragment home = open();
        // The gift dialog is in the home's child fragment manager under an empty tag.
        await("the ten-piece gift shows", () -> shown(home.getChildFragmentManager().findFragmentByTag("")));
        PixelCoreTestSupport.resetFastClick();
        home.getChildFragmentManager().findFragmentByTag("").getView().findViewById(R.id.give_up).performClick();
        android.support.v4.app.FragmentManager manager = mActivity.getSupportFragmentManager();
        // Giving up the gift shows the benefit entrance in the activity's fragment manager.
        await("the benefit entrance shows", () -> shown(manager.findFragmentByTag(HomeFragment.TAG_BENEFIT_ENTRANCE_DIALOG)));
        manager.findFragmentByTag(HomeFragment.TAG_BENEFIT_ENTRANCE_DIALOG).getView().findViewById(R.id.close).performClick();
        pass(100);
        // the guide waits until the home comes back
        mController.pause().resume();
        await("the guide shows", () -> hasText(mActivity.getWindow().getDecorView(), "点一张卡片，开始拼图吧"));
    }

    /**
     * Unlike the view check in BenefitCenterTest, this also requires the fragment to be resumed.
     */
    private static boolean shown(Fragment fragment) {
        return fragment != null && fragment.getView() != null && fragment.isResumed();
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; returns at the first
     * match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theLimitedTimeEntryCountsDown() throws Exception {
        HomeFragment home = open();
        View entry = home.getView().findViewById(R.id.boom_entry_view);
        android.widget.TextView timer = home.getView().findViewById(R.id.txt_timer);
        assertEquals(View.VISIBLE, entry.getVisibility());
        String first = timer.getText().toString();
        // The timer starts as hh:mm:ss followed by the expiry wording.
        assertTrue(first, first.matches("\\d\\d:\\d\\d:\\d\\d后失效"));
        await("the countdown ticks", () -> !first.contentEquals(timer.getText()));
        // off the window it stops, and back on it counts on
        ViewGroup parent = (ViewGroup) entry.getParent();
        // With the entry off the window, the text must stay the same across a 1.5 s wait, longer
        // than one tick of a seconds countdown.
        parent.removeView(entry);
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String removed = timer.getText().toString();
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(removed, timer.getText().toString());
        // Adding the entry back to the same parent restarts the countdown.
        parent.addView(entry);
        await("the countdown ticks again", () -> !removed.contentEquals(timer.getText()));
    }

    @Test
    public void theGearOfTheTrackPanelSwitchesTheMusicOff() throws Exception {
        HomeFragment home = open();
        home.getView().findViewById(R.id.setting_iv).performClick();
        await("the settings open", () -> mActivity.getSupportFragmentManager().findFragmentByTag("settingDialog") != null
                && mActivity.getSupportFragmentManager().findFragmentByTag("settingDialog").getView() != null);
        android.widget.CheckBox music = mActivity.getSupportFragmentManager().findFragmentByTag("settingDialog")
                .getView().findViewById(R.id.setting_sound);
        // Music starts switched on, and a single tap writes false to the sound pref at once.
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND, true));
    }

    /**
     * Requests the benefit prize for the picture and waits for onNext; loading and toast callbacks
     * are ignored, and the reference stays null until the answer, so await can tell no answer from
     * a false one.
     */
    private static boolean fightPrize(ImageModel picture) throws InterruptedException {
        java.util.concurrent.atomic.AtomicReference<Boolean> rewarded = new java.util.concurrent.atomic.AtomicReference<>();
        GameNetWorker.fetchBenefitPrize(org.robolectric.RuntimeEnvironment.getApplication(), picture,
                new GameNetWorker.NetWorkInject() {
                    @Override
                    public void onNext(boolean reward, com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult> response) {
                        rewarded.set(reward);
                    }

                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void dismissLoading() {
                    }

                    @Override
                    public void showToast(String toast) {
                    }
                });
        await("the prize request is answered", () -> rewarded.get() != null);
        return rewarded.get();
    }

    @Test
    public void aFightPrizeMarksThePictureAndEndsTheNewAllPhoneGift() throws Exception {
        ImageModel before = new ImageModel("101", "101");
        before.level = 1;
        // The all-phone new gift is still on before any prize has been fetched.
        assertTrue(GameLogic.isNewGiftAllPhone());
        assertTrue(fightPrize(before));
        open();
        // After the first prize and the home load, the new all-phone gift is over.
        assertFalse(GameLogic.isNewGiftAllPhone());
        ImageModel stored = DbImageModel.findByIdSync("102");
        stored.level = 1;
        // A prize for the stored picture 102 marks it as received in the database.
        assertTrue(fightPrize(stored));
        assertTrue(DbImageModel.findByIdSync("102").isBenefitReceived());
    }

    @Test
    public void withoutTheServerTheHomeOffersARetryThatLoadsIt() throws Exception {
        // Points requests at a local address where the test's server is not listening, so the
        // home's first load fails into the retry dialog.
        ServerAddress.set("http://127.0.0.1:9");
        HomeFragment home = start();
        await("the retry dialog opens", () -> mActivity.getSupportFragmentManager().findFragmentByTag("netFailureDialog") != null
                && mActivity.getSupportFragmentManager().findFragmentByTag("netFailureDialog").getView() != null);
        // The server is started again only after the failure dialog is shown, so the retry is the
        // request that succeeds.
        GameServerStandIn.start();
        mActivity.getSupportFragmentManager().findFragmentByTag("netFailureDialog").getView()
                .findViewById(R.id.tv_retry).performClick();
        loaded(home);
        // The retry loads the same two pages as a normal start.
        assertEquals(2, pager(home).getAdapter().getCount());
    }
}
