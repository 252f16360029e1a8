/*
 * Reaches CouponCenterActivity by tapping the coupon entrance on the home as a returning user,
 * then exercises its task rows and turntable. openCentre builds the centre from the recorded
 * intent and keeps its controller in sCentre, so a test can pause and resume the same activity.
 * Task rows are found by type with a depth-first search of the window. A reload is detected as a
 * new CouponCenterFragment instance replacing the first one.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.shownDialog;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.gamecenter.InspireHomeFragment;
import com.daltedex.smartdialer.gamecenter.fragment.WheelPanDialogFragment;
import com.daltedex.smartdialer.gamecenter.view.TaskDownloadView;
import com.daltedex.smartdialer.gamecenter.view.TaskVideoView;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.view.CouponCenterFragment;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The coupon centre from the home's entry: balance, activities, a task that pays a coupon, the turntable. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterTest {

    /**
     * Holds the controller of the centre opened last. Each openCentre call overwrites it.
     */
    private static ActivityController<CouponCenterActivity> sCentre;

    /**
     * Returns the first TaskVideoView in the tree, or null if there is none.
     */
    private static TaskVideoView videoRow(View root) {
        return row(root, TaskVideoView.class);
    }

    /**
     * Checks root itself first, then each child in order, recursively. It returns the first view
     * of the given type, or null when none is found or root is a leaf.
     */
    private static <T extends View> T row(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T row = row(((ViewGroup) root).getChildAt(i), type);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * The centre counts as ready only when both its fragment and a video row exist. Tests that
     * touch a row can rely on that.
     */
    private static CouponCenterActivity openCentre() {
        returningUser();
        TPDTabActivity home = launch();
        waitFor("the home", () -> fragment(home, InspireHomeFragment.class) != null);
        fragment(home, InspireHomeFragment.class).getView().findViewById(R.id.get_coupon_entrance).performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(CouponCenterActivity.class.getName(), intent.getComponent().getClassName());

        sCentre = Robolectric.buildActivity(CouponCenterActivity.class, intent).setup();
        CouponCenterActivity centre = sCentre.get();
        waitFor("the coupon centre", () -> fragment(centre, CouponCenterFragment.class) != null
                && videoRow(centre.getWindow().getDecorView()) != null);
        return centre;
    }

    @Test
    public void theVideoTaskPaysAWithdrawCoupon() {
        CouponCenterActivity centre = openCentre();
        View page = fragment(centre, CouponCenterFragment.class).getView();
        // Only the prefix of the balance is checked, because the amount depends on the profile.
        assertTrue(text(page, R.id.tv_my_balance).startsWith("我的余额："));

        TaskVideoView row = videoRow(centre.getWindow().getDecorView());
        // Tapping the video row's action is expected to end in GetDoubleCupsDialog2 showing one
        // withdraw coupon.
        row.findViewById(R.id.tv_action).performClick();
        waitFor("the coupon", () -> shownDialog() instanceof GetDoubleCupsDialog2);
        assertEquals("提现券+1", text(shownDialog().getWindow().getDecorView(), R.id.tv_coupon));
    }

    @Test
    public void theDownloadRowsButtonClicksItsAdAndTheCentreReloadsOnReturn() {
        CouponCenterActivity centre = openCentre();
        CouponCenterFragment first = fragment(centre, CouponCenterFragment.class);
        TaskDownloadView row = row(centre.getWindow().getDecorView(), TaskDownloadView.class);
        // The ad wrapper is added to the row later, so the test waits for it before tapping.
        waitFor("the row's ad", () -> row.findViewById(R.id.ad_wrapper) != null);
        assertEquals("去体验", text(row, R.id.tv_action));
        row.findViewById(R.id.tv_action).performClick();
        // Pausing and resuming the same controller stands for coming back from the ad. That return
        // must replace the fragment.
        sCentre.pause().resume();
        waitFor("the reload", () -> fragment(centre, CouponCenterFragment.class) != first);
    }

    @Test
    public void aTurntableSpinPaysItsPrizeAndTheCentreReloads() {
        CouponCenterActivity centre = openCentre();
        CouponCenterFragment first = fragment(centre, CouponCenterFragment.class);
        assertEquals("去抽奖", text(first.getView(), R.id.tv_turntable_title));
        HomeTestSupport.click(first.getView(), R.id.rl_turntable);
        // The test waits until the dialog exists and all 8 wheel items are filled.
        waitFor("the turntable", () -> fragment(centre, WheelPanDialogFragment.class) != null
                && ((ViewGroup) fragment(centre, WheelPanDialogFragment.class).getView()
                .findViewById(R.id.wheel_items)).getChildCount() == 8);
        View wheel = fragment(centre, WheelPanDialogFragment.class).getView();
        assertEquals("今日剩余5次", text(wheel, R.id.wheel_left_times));

        HomeTestSupport.click(wheel, R.id.wheel_play);
        waitFor("the prize", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜获得"));
        // One spin takes the count from 5 left to 4 left.
        assertEquals("今日剩余4次", text(wheel, R.id.wheel_left_times));
        ViewGroup items = wheel.findViewById(R.id.wheel_items);
        // The toast starts with a four-character prefix, so substring(4) leaves only the prize
        // name. For example, a toast of prefix plus "X" gives "X".
        String prize = ShadowToast.getTextOfLatestToast().substring(4);
        boolean marked = false;
        for (int i = 0; i < items.getChildCount(); i++) {
            // |= gathers the result over all items. marked is true if any selected item's text
            // equals the prize.
            marked |= items.getChildAt(i).isSelected() && prize.equals(((TextView) items.getChildAt(i)).getText().toString());
        }
        assertTrue(marked);
        // A spin also triggers a reload of the centre.
        waitFor("the reload", () -> fragment(centre, CouponCenterFragment.class) != first);
    }
}
