/*
 * Robolectric tests that open each idiom game dialog on a plain FragmentActivity host, click its
 * views and check the texts and callbacks that follow. GameServerStandIn is started before every
 * test, so dialogs that ask for rewards get answers. PixelCoreTestSupport moves time on with pass
 * or polls with await until a condition holds. Callbacks are appended to calls in order and
 * compared as one list string, so a missing, extra or reordered callback fails.
 */
package com.game.idiomhero.crosswords.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.PixelCoreTestSupport;
import com.daltedex.module_pixelpaint.dialog.DialogOnClickListener;
import com.daltedex.module_pixelpaint.util.LuckyCoinUtil;
import com.daltedex.server.GameServerStandIn;
import com.game.idiomhero.crosswords.data.PassLimit;
import com.game.idiomhero.model.ChipInfo2;
import com.game.idiomhero.model.GameRewardBean;
import com.game.matrix_crazygame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The idiom game's dialogs, opened as the game opens them, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class IdiomDialogsTest {

    /**
     * Fresh for every test, since JUnit makes a new instance per test method; List.toString gives
     * the "[home, retry, showing false]" form the assertions compare.
     */
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        GameServerStandIn.start();
        PixelCoreTestSupport.resetFastClick();
        // A new host per test, so no dialog or fragment from an earlier test is on it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Both helpers cast to TextView, so an id that is missing or names another kind of view fails
     * with an exception, not an assertion message; this overload searches the dialog's window, the
     * next one a fragment's view tree.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void targetDialogClaimsLuckyCoinsFromTheServerAndStartsTheLevel() throws Exception {
        LuckyCoinUtil.updateShowStatus(false);
        PassLimit limit = new PassLimit();
        // 90 seconds is shown as 01:30, one minute and thirty seconds, at the front of the limit
        // hint.
        limit.timeLimitSec1 = 90;
        // 12 becomes the level title "第12关"; the first reward number, 1800, is what the lucky-coin
        // offer shows if the server does not answer.
        TargetDialog dialog = new TargetDialog(host, limit, 12, new GameRewardBean(1800, false, 0));
        dialog.show();
        assertEquals("第12关", text(dialog, R.id.level_tv));
        assertEquals("01:30答对所有成语", text(dialog, R.id.limit_hint));

        dialog.findViewById(R.id.iv_lucky_coin).performClick();
        // The lucky-coin dialog is a fragment under the tag LuckyCoinDialog, found through the
        // host's support fragment manager once committed.
        PixelCoreTestSupport.await("lucky-coin dialog", () ->
                host.getSupportFragmentManager().findFragmentByTag("LuckyCoinDialog") != null);
        Fragment lucky = host.getSupportFragmentManager().findFragmentByTag("LuckyCoinDialog");
        // 100 ms lets the server's answer reach the fragment before its button is read; its 300
        // coins read as 0.03 yuan, that is 10000 coins to the yuan.
        PixelCoreTestSupport.pass(100);
        // the server offers 300 lucky coins; without its answer the dialog would offer 1800
        assertEquals("领0.03元", text(lucky.getView(), R.id.tv_double_get));

        // The start button closes the target dialog itself, with no listener set.
        dialog.findViewById(R.id.guanqia_start).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCouponLevelShowsItsCouponsAndOffersNoLuckyCoins() {
        LuckyCoinUtil.updateShowStatus(false);
        // A null pass limit is accepted; the third reward number, 2, is shown as withdraw coupons
        // +2, and such a level hides both the badge and the lucky-coin button.
        TargetDialog dialog = new TargetDialog(host, null, 12, new GameRewardBean(0, false, 2));
        dialog.show();
        assertEquals("提现券+2", text(dialog, R.id.tv_coin));
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_badge).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_lucky_coin).getVisibility());

        // The caller's listener takes over the home button: the click is recorded and the dialog
        // stays open, so closing it is the listener's job.
        dialog.setClickListener(v -> calls.add("home"));
        dialog.findViewById(R.id.iv_home).performClick();
        assertEquals("[home]", calls.toString());
        assertTrue("the caller's listener closes it", dialog.isShowing());
    }

    @Test
    public void redPacketOpensTheRewardThatTheServerPaidForTheLevel() throws Exception {
        GamePassRedPacketDialog2 dialog = new GamePassRedPacketDialog2(host, 1, new GameRewardBean(110, false, 0));
        // Set on the field directly, before the dialog is shown; onBack is recorded too, so the
        // final list proves it was never called.
        dialog.mOnClickListener = new DialogOnClickListener<ChipInfo2>() {
            @Override
            public void onNext(ChipInfo2 data) {
                calls.add("next " + data.coins);
            }

            @Override
            public void onBack() {
                calls.add("back");
            }
        };
        dialog.show();
        assertEquals("110", text(dialog, R.id.tv_reward));
        // The open button is clicked only once the level's reward has loaded from the server.
        PixelCoreTestSupport.await("level reward", () -> dialog.loaded);

        // Opening dismisses the red packet and shows the coin reward dialog for +110; claiming
        // that passes a ChipInfo2 with the same 110 coins to onNext.
        dialog.findViewById(R.id.iv_open).performClick();
        assertFalse(dialog.isShowing());
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof GetDoubleCupsDialog2);
        assertEquals("金币+110", text(reward, R.id.tv_coin));

        reward.findViewById(R.id.iv_get).performClick();
        assertEquals("[next 110]", calls.toString());
    }

    @Test
    public void bubbleRedPacketPaysTheDoubledCoinsAfterThePopupAd() throws Exception {
        GetCoinDialogFragment fragment = GetCoinDialogFragment.newInstance(50, true);
        fragment.setDismissListener(d -> calls.add("dismissed"));
        fragment.show(host.getSupportFragmentManager(), "getCoin");
        // 100 ms lets the fragment's view be created before its right button is read; the left
        // button is the one clicked to get the doubled reward.
        PixelCoreTestSupport.pass(100);
        assertEquals("领0.5元", text(fragment.getView(), R.id.tv_right));

        fragment.getView().findViewById(R.id.iv_left).performClick();
        PixelCoreTestSupport.await("bubble reward", () -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog2);
        Dialog reward = ShadowDialog.getLatestDialog();
        // 200 coins asked for after the popup ad (the plain claim pays 100), shown as cash
        assertEquals("+0.02元", text(reward, R.id.tv_coin));
        // The fragment is already removed while the reward dialog is open; by the end its dismiss
        // listener has been called exactly once.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("getCoin"));

        reward.findViewById(R.id.iv_get).performClick();
        assertEquals("[dismissed]", calls.toString());
    }

    @Test
    public void levelFailedOffersRetryOrHome() {
        // The home click goes to the listener and leaves the dialog open, while the next button
        // dismisses the dialog before onRetry runs, which is why the listener records showing
        // false.
        LevelFailDialog dialog = new LevelFailDialog(host, true);
        dialog.setListener(new LevelFailDialog.LevelFailListener() {
            @Override
            public void onRetry() {
                calls.add("retry, showing " + dialog.isShowing());
            }

            @Override
            public void onHome() {
                calls.add("home");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.iv_home).performClick();
        assertTrue("home leaves closing to the listener", dialog.isShowing());

        dialog.findViewById(R.id.next).performClick();
        assertEquals("[home, retry, showing false]", calls.toString());
    }

    @Test
    public void loadingShowsOnlyWhenItLastsASecond() {
        LoadingDialogHelper quick = new LoadingDialogHelper();
        quick.show(host);
        // Hidden at 500 ms, the quick helper never creates a dialog, even a second later; the slow
        // one is showing at 1100 ms until hide, so the delay lies between 500 and 1100 ms.
        PixelCoreTestSupport.pass(500);
        quick.hide();
        PixelCoreTestSupport.pass(1000);
        assertNull(ShadowDialog.getLatestDialog());

        LoadingDialogHelper slow = new LoadingDialogHelper();
        slow.show(host);
        PixelCoreTestSupport.pass(1100);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        slow.hide();
        assertFalse(loading.isShowing());
    }
}
