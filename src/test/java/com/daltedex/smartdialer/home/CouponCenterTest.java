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

import com.daltedex.smartdialer.gamecenter.InspireHomeFragment;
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

/** The coupon centre from the home's entry: balance, activities and a task that pays a coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterTest {

    private static TaskVideoView videoRow(View root) {
        if (root instanceof TaskVideoView) {
            return (TaskVideoView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TaskVideoView row = videoRow(((ViewGroup) root).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void theVideoTaskPaysAWithdrawCoupon() {
        returningUser();
        TPDTabActivity home = launch();
        waitFor("the home", () -> fragment(home, InspireHomeFragment.class) != null);
        fragment(home, InspireHomeFragment.class).getView().findViewById(R.id.get_coupon_entrance).performClick();
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(CouponCenterActivity.class.getName(), intent.getComponent().getClassName());

        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class, intent).setup().get();
        waitFor("the coupon centre", () -> fragment(centre, CouponCenterFragment.class) != null
                && videoRow(centre.getWindow().getDecorView()) != null);
        View page = fragment(centre, CouponCenterFragment.class).getView();
        assertTrue(text(page, R.id.tv_my_balance).startsWith("我的余额："));

        TaskVideoView row = videoRow(centre.getWindow().getDecorView());
        row.findViewById(R.id.tv_action).performClick();
        waitFor("the coupon", () -> shownDialog() instanceof GetDoubleCupsDialog2);
        assertEquals("提现券+1", text(shownDialog().getWindow().getDecorView(), R.id.tv_coupon));
    }
}
