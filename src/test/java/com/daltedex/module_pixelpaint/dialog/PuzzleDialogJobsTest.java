/*
 * Opens each small game dialog on a Robolectric FragmentActivity the same way its callers do,
 * clicks its views, and checks both the listener calls recorded in calls and whether the dialog is
 * gone. setUp swaps RxJava's computation scheduler for the TestScheduler clock and tearDown
 * restores it, so timed Rx work only moves when a test advances clock. Handler delays move instead
 * through the main looper's idle and idleFor. The lucky-coin test starts GameServerStandIn so its
 * request is answered.
 */
package com.daltedex.module_pixelpaint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.benefit.BenefitCenterActivity2;
import com.daltedex.module_pixelpaint.benefit.dialog.BenefitEntranceDialog;
import com.daltedex.module_pixelpaint.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.model.BenefitRewardPrize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The game's small dialogs, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleDialogJobsTest {

    /**
     * Returned for every computation-scheduler request, so Rx intervals and timers advance only
     * through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Filled by every listener a test attaches; compared through toString, for example "[back,
     * close]".
     */
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Installed before the activity is built, so anything scheduled while the activity sets up
        // also runs on clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the hook does not carry into other tests in the same
        // JVM.
        RxJavaHooks.reset();
    }

    private RewardFailDialog.OnClickListener recorder() {
        return new RewardFailDialog.OnClickListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onBack() {
                calls.add("back");
            }
        };
    }

    @Test
    public void aFailedVideoOffersTheCouponCentreOnlyWhereTheCallerAllowsIt() {
        // The second argument is the flag that allows the coupon offer; true here, false for the
        // plain dialog below.
        RewardFailDialog withCoupon = new RewardFailDialog(host, true, 10015);
        withCoupon.setOnClickListener(recorder());
        withCoupon.show();
        // The coupon click dismisses the dialog and reports onBack; that is the "back" in the
        // final list.
        withCoupon.findViewById(R.id.tv_get_coupon).performClick();
        assertFalse(withCoupon.isShowing());

        RewardFailDialog plain = new RewardFailDialog(host, false, 10015);
        plain.setOnClickListener(recorder());
        plain.show();
        // With the flag false the coupon view is GONE, so only the close icon is left; it reports
        // onClose.
        assertEquals(View.GONE, plain.findViewById(R.id.tv_get_coupon).getVisibility());
        plain.findViewById(R.id.iv_close).performClick();
        assertFalse(plain.isShowing());
        assertEquals("[back, close]", calls.toString());
    }

    @Test
    public void aFailedLoadTellsWhyAndOffersARetry() {
        // The type chooses the title text: parse failure shows the parse_error string.
        NetFailureDialog dialog = NetFailureDialog.newInstance(NetFailureDialog.TYPE_PARSE_FAIL);
        dialog.setOnActionListener(new NetFailureDialog.OnActionListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onRetry() {
                calls.add("retry");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "netFailure");
        // Idling commits the fragment transaction, so getView returns the inflated layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.parse_error), ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        dialog.getView().findViewById(R.id.tv_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry reports only onRetry; onCancel is not called on this path.
        assertEquals("[retry]", calls.toString());
    }

    @Test
    public void thePermissionStatementListsWhatIsAskedAndGoesOn() {
        // Each permission name becomes one row, so two names give two children in the list.
        PermissionStatementDialog.showPermissionStatementDialog(host, new String[]{"存储权限", "相机权限"}, new PermissionStatementDialog.ClickCallback() {
            @Override
            public void onClosed() {
                calls.add("closed");
            }

            @Override
            public void onGoPermission() {
                calls.add("go");
            }
        });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.ll_permission_list)).getChildCount());
        // The go button dismisses the dialog and reports onGoPermission only, with no onClosed.
        dialog.findViewById(R.id.iv_go_permission).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[go]", calls.toString());
    }

    @Test
    public void aPiecePrizeShowsWhatWasWon() {
        BenefitLotteryResult result = new BenefitLotteryResult();
        BenefitRewardPrize prize = new BenefitRewardPrize();
        // A title of "-1" with count 2 is shown as the label in the assertion followed by "*2.0":
        // the count is printed as a decimal.
        prize.title = "-1";
        prize.count = 2;
        result.list = new ArrayList<>();
        result.list.add(prize);
        PieceSuccessDialog dialog = PieceSuccessDialog.newInstance(result);
        dialog.show(host.getSupportFragmentManager(), "piece");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提示道具*2.0", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        dialog.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the fragment, so looking up its tag finds nothing.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("piece"));
    }

    @Test
    public void theLuckyCoinPaysItsSmallAmountAfterTheFullScreenAd() throws Exception {
        // Started before the dialog so the payout request made after the ad has a server to answer
        // it.
        com.daltedex.server.GameServerStandIn.start();
        // The amount 1800 is shown as "领0.18元", i.e. divided by 10000: 1800 / 10000 = 0.18.
        LuckyCoinDialog.show(1800, "puzzle", false, false, host.getSupportFragmentManager(), new LuckyCoinDialog.OnActionListener() {
            @Override
            public void onClosed() {
                calls.add("closed");
            }

            @Override
            public void onGetSendCoins() {
                calls.add("coins");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("LuckyCoinDialog");
        assertEquals("领0.18元", ((TextView) dialog.getView().findViewById(R.id.tv_double_get)).getText().toString());
        dialog.getView().findViewById(R.id.tv_get).performClick();
        // The payout arrives from work on other threads, so this alternates looper idles with 5 ms
        // sleeps, up to 1000 rounds, until a callback is recorded.
        for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Only the coin callback fires; onClosed is not part of this path.
        assertEquals("[coins]", calls.toString());
        // One more idle lets the dismissal commit before the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("LuckyCoinDialog"));
    }

    @Test
    public void theBackConfirmationLetsGoAfterTwoSeconds() {
        // The OK button starts disabled; after 1.5 s of looper time it is still disabled, and
        // after 2.5 s in total it is enabled, so it unlocks somewhere between the two.
        BackConfirmDialog dialog = new BackConfirmDialog(host);
        dialog.setOnCloseListener(v -> calls.add("closed"));
        dialog.show();
        View ok = dialog.findViewById(R.id.dialog_backconfirm_okbtn);
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[closed]", calls.toString());
    }

    @Test
    public void theEntranceCountsDownIntoTheBenefitCentreOnce() {
        // With clock as the computation scheduler, the countdown text changes only when the test
        // advances clock.
        BenefitEntranceDialog.showBenefitEntranceDialog(host, host.getSupportFragmentManager(), 1, "entrance", null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView act = host.getSupportFragmentManager().findFragmentByTag("entrance").getView().findViewById(R.id.btn_act);
        // Each round moves clock by one second and idles the looper to deliver the tick on the
        // main thread, for at most 200 rounds, until the text reaches 0s.
        for (int i = 0; i < 200 && !"正在进入福利中心 0s".equals(act.getText().toString()); i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("正在进入福利中心 0s", act.getText().toString());
        // Reaching 0 launches BenefitCenterActivity2 and dismisses the entrance dialog.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BenefitCenterActivity2.class.getName(), started.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("entrance"));

        // A second call, under a new tag, adds no fragment: the entrance is shown only once.
        BenefitEntranceDialog.showBenefitEntranceDialog(host, host.getSupportFragmentManager(), 1, "again", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("again"));
        // No listener is attached in this test, so calls stays empty.
        assertTrue(calls.isEmpty());
    }
}
