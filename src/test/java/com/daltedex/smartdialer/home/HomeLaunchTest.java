/*
 * Launches TPDTabActivity and checks what the player meets first. That covers the game-centre home
 * filled from the server's profile, the new-user guide, the error page and its retry, the game
 * list's puzzle cell, the two-press Back exit and the delayed background service. Most tests call
 * returningUser before launch. The first test does not, which is how it gets the guide.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.started;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.ServerAddress;
import com.daltedex.dialer.base.fragment.ErrorPageFragment;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_pixelpaint.activity.HomeActivity;
import com.daltedex.server.GameServerStandIn;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.gamecenter.InspireHomeFragment;
import com.daltedex.smartdialer.gamecenter.fragment.ExitShowDialogFragment;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.idiomhero.livedata.LiveDataBus;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher: server time, the game-centre home, the guide, the error page, Back and the service. */
@RunWith(RobolectricTestRunner.class)
public class HomeLaunchTest {

    @Test
    public void launchShowsTheHomeWithTheServersProfileUnderTheNewUserGuide() {
        // No returningUser call here, so the home opens on the new-user guide.
        TPDTabActivity activity = launch();
        waitFor("the home", () -> fragment(activity, InspireHomeFragment.class) != null);
        View home = fragment(activity, InspireHomeFragment.class).getView();
        // The profile counts as loaded when the cash text ends in the currency unit and
        // DialogManager shows no dialog.
        waitFor("the profile", () -> text(home, R.id.cash_tv).endsWith("元")
                && !DialogManager.getInstance().isDialogShow());
        waitFor("the notices and sign-in state", () -> text(home, R.id.sign_entry_state).length() > 0);

        // a new user gets the guide; its first step is remembered, and finishing it tells the home
        View guide = activity.findViewById(R.id.guide_next);
        assertNotNull(guide);
        assertTrue(PrefEssentialUtil.getKeyBoolean("key_home_page_has_show_guide_step_1", false));
        // the first step signs the user in, as its words say
        assertEquals("立即登录", text(activity.getWindow().getDecorView(), R.id.guide_next));
        // Two taps pass both guide steps. After the second tap guide_next is gone, the finished
        // flag is stored, and the skip message is posted on LiveDataBus.
        guide.performClick();
        activity.findViewById(R.id.guide_next).performClick();
        assertNull(activity.findViewById(R.id.guide_next));
        assertTrue(PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false));
        assertEquals(Boolean.TRUE, LiveDataBus.get().with("msg_guide_2_skip", Boolean.class).getValue());

        // the background service starts two seconds after the window first has focus
        activity.onWindowFocusChanged(true);
        // The test waits until the next started service is TService.
        waitFor("the service", () -> {
            Intent service = shadowOf(activity.getApplication()).peekNextStartedService();
            return service != null && service.getComponent().getClassName().equals(TService.class.getName());
        });
    }

    @Test
    public void unreachableServerShowsTheErrorPageWhoseRetryActivatesOrChecksAgain() throws InterruptedException {
        // The dialog queue is reset and the server started before ServerAddress is pointed at port
        // 9 on loopback. That makes the home's requests fail and brings up ErrorPageFragment.
        returningUser();
        HomeTestSupport.resetDialogQueue();
        GameServerStandIn.start();
        ServerAddress.set("http://127.0.0.1:9");
        TPDTabActivity activity = org.robolectric.Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        waitFor("the error page", () -> fragment(activity, ErrorPageFragment.class) != null);

        // without a session token the retry activates the install again
        PrefEssentialUtil.setKey("account_auth_token", "");
        click(activity.getWindow().getDecorView(), R.id.error_page_retry);
        waitFor("a new token", AccountUtil::isLogged);

        // The server is started again before the second retry, which this time leads to the home.
        GameServerStandIn.start();
        Thread.sleep(400);
        click(activity.getWindow().getDecorView(), R.id.error_page_retry);
        waitFor("the home", () -> fragment(activity, InspireHomeFragment.class) != null);
    }

    @Test
    public void thePuzzleCellOfTheGameListOpensTheJigsawGamesHome() {
        returningUser();
        TPDTabActivity activity = launch();
        waitFor("the home", () -> fragment(activity, InspireHomeFragment.class) != null);
        // The first cell of the game list is the puzzle, with a 110-coin hint. Tapping it starts
        // the puzzle module's HomeActivity.
        ViewGroup list = fragment(activity, InspireHomeFragment.class).getView().findViewById(R.id.game_list);
        waitFor("the game list", () -> list.getChildCount() > 0);
        View cell = list.getChildAt(0);
        assertEquals("拼图", text(cell, R.id.game_title));
        assertEquals("110金币", text(cell, R.id.game_hint));

        cell.performClick();
        waitFor("the city-map home", () -> started(activity, HomeActivity.class));
    }

    @Test
    public void secondBackWithinTwoSecondsOffersToLeave() throws InterruptedException {
        returningUser();
        TPDTabActivity activity = launch();
        waitFor("the home", () -> fragment(activity, InspireHomeFragment.class) != null);

        // The first press only shows the press-again toast. The 2100 ms sleep is longer than the
        // two-second window, so the next press counts as a first press and opens no dialog.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("a slow second press starts over", fragment(activity, ExitShowDialogFragment.class));

        // This third press comes within the window. Idling 500 ms lets the exit dialog appear, and
        // confirming removes it.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ExitShowDialogFragment exit = fragment(activity, ExitShowDialogFragment.class);
        assertNotNull(exit);
        exit.getView().findViewById(R.id.exit_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(exit.isAdded());
    }
}
