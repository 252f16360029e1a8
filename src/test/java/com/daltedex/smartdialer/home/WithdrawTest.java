package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.smartdialer.gamecenter.fragment.InspireHeadFragment;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.view.AlipayDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawProgressDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawResultActivity;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing from the home's cash: coupons after a video, the account, the request, the result page. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void aWithdrawRequestReachesTheResultPage() {
        returningUser();
        TPDTabActivity home = launch();
        waitFor("the header", () -> fragment(home, InspireHeadFragment.class) != null);
        click(fragment(home, InspireHeadFragment.class).getView(), R.id.cash_container);
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        LinearLayout amounts = withdraw.findViewById(R.id.withdraw_amounts);
        waitFor("the amounts", () -> amounts.getChildCount() > 0);
        View first = amounts.getChildAt(0);
        assertEquals("0.3元（需5张提现券）", ((android.widget.TextView) first).getText().toString());

        // not enough coupons: the progress dialog pays one after a video
        click(withdraw.getWindow().getDecorView(), R.id.withdraw_confirm);
        waitFor("the coupon progress", () -> fragment(withdraw, WithdrawProgressDialogFragment.class) != null);
        click(fragment(withdraw, WithdrawProgressDialogFragment.class).getView(), R.id.rl_bottom_confirm);
        waitFor("a coupon", () -> "1枚提现券已入账".equals(ShadowToast.getTextOfLatestToast()));

        // a withdraw that needs no coupon goes through the account to the request
        View big = amounts.getChildAt(amounts.getChildCount() - 1);
        big.performClick();
        click(withdraw.getWindow().getDecorView(), R.id.withdraw_confirm);
        waitFor("the account", () -> fragment(withdraw, AlipayDialogFragment.class) != null);
        click(fragment(withdraw, AlipayDialogFragment.class).getView(), R.id.confirm);
        waitFor("the result page", () -> HomeTestSupport.started(withdraw, WithdrawResultActivity.class));
    }
}
