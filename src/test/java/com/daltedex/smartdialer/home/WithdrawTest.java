/*
 * Robolectric tests that take the home tab activity from an upgrade reward into the withdraw flow
 * and check the texts each screen shows. Each test starts with a returning user and a stored
 * upgrade version, launches the home and claims the reward dialog. Robolectric only records a
 * started activity, so each test builds the next activity itself. waitFor polls wherever a screen
 * is filled after setup.
 */
package com.daltedex.smartdialer.home;

import static com.daltedex.smartdialer.home.HomeTestSupport.click;
import static com.daltedex.smartdialer.home.HomeTestSupport.fragment;
import static com.daltedex.smartdialer.home.HomeTestSupport.launch;
import static com.daltedex.smartdialer.home.HomeTestSupport.returningUser;
import static com.daltedex.smartdialer.home.HomeTestSupport.shownDialog;
import static com.daltedex.smartdialer.home.HomeTestSupport.text;
import static com.daltedex.smartdialer.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.fragment.InspireHeadFragment;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.baseutil.withdraw.view.AlipayDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawProgressDialogFragment;
import com.game.baseutil.withdraw.view.WithdrawResultActivity;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog2;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing from the home's cash: the amounts, the coupons an amount needs paid after a video, and
 * a request with enough coupons that reaches the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void anAmountShortOfCouponsPaysOneAfterTheVideo() {
        returningUser();
        PrefUtil.setKey("upgrade_apk_version_code", 6673);
        TPDTabActivity home = launch();
        // The key stored above brings up this reward dialog on launch, and clicking iv_get claims
        // it; that claim is what puts ¥0.3 on the withdraw page.
        waitFor("the upgrade reward", () -> shownDialog() instanceof GetDoubleCupsDialog2);
        shownDialog().findViewById(R.id.iv_get).performClick();
        click(fragment(home, InspireHeadFragment.class).getView(), R.id.cash_container);
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so it is read once and then used to build the page.
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        View page = withdraw.getWindow().getDecorView();
        LinearLayout amounts = withdraw.findViewById(R.id.withdraw_amounts);
        // The amount rows are added after setup, so the checks wait for at least one child.
        waitFor("the amounts", () -> amounts.getChildCount() > 0);
        assertEquals("¥0.3", text(page, R.id.withdraw_cash));
        // The first row asks for 5 withdraw coupons while the count is still 0, so confirming
        // opens the coupon progress dialog, not the account dialog of the second test.
        assertEquals("0.3元（需5张提现券）", ((TextView) amounts.getChildAt(0)).getText().toString());
        assertEquals("提现券：0张", text(page, R.id.withdraw_coupons));

        click(page, R.id.withdraw_confirm);
        waitFor("the coupon progress", () -> fragment(withdraw, WithdrawProgressDialogFragment.class) != null);
        View progress = fragment(withdraw, WithdrawProgressDialogFragment.class).getView();
        assertEquals("当前提现券：0/5", text(progress, R.id.tv_progress));
        click(progress, R.id.rl_bottom_confirm);
        // The toast saying one coupon was credited is the signal to wait for; the page count must
        // then read 1.
        waitFor("a coupon", () -> "1枚提现券已入账".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提现券：1张", text(page, R.id.withdraw_coupons));
    }

    @Test
    public void aWithdrawWithEnoughCouponsReachesTheResultPage() {
        returningUser();
        // the upgrade rewards: 3000 coins (0.3 yuan), then 5 withdraw coupons
        PrefUtil.setKey("upgrade_apk_version_code", 6673);
        launch();
        waitFor("the coin reward", () -> shownDialog() instanceof GetDoubleCupsDialog2);
        shownDialog().findViewById(R.id.iv_get).performClick();
        // The first launch leaves the key at 0 (the wait below checks for that), so it is stored
        // again, with the coupon type, for a second launch that pays 5 coupons.
        PrefUtil.setKey("upgrade_apk_version_code", 6673);
        PrefUtil.setKey("upgrade_reward_type", "coupon");
        launch();
        waitFor("the coupon reward", () -> PrefUtil.getKeyInt("upgrade_apk_version_code", -1) == 0);

        // Built without an intent, since the home is not clicked here; the page shows the 5
        // coupons kept from the second launch.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        View page = withdraw.getWindow().getDecorView();
        LinearLayout amounts = withdraw.findViewById(R.id.withdraw_amounts);
        waitFor("the amounts", () -> amounts.getChildCount() > 0);
        assertEquals("提现券：5张", text(page, R.id.withdraw_coupons));
        click(page, R.id.withdraw_confirm);
        waitFor("the account", () -> fragment(withdraw, AlipayDialogFragment.class) != null);
        click(fragment(withdraw, AlipayDialogFragment.class).getView(), R.id.confirm);
        // Waits for the result activity to be started, then pops its intent from the queue to
        // build it.
        waitFor("the result page", () -> HomeTestSupport.started(withdraw, WithdrawResultActivity.class));
        Intent next = shadowOf(withdraw.getApplication()).getNextStartedActivity();
        WithdrawResultActivity result = Robolectric.buildActivity(WithdrawResultActivity.class, next).setup().get();
        assertEquals("微信提现申请已提交", text(result.getWindow().getDecorView(), R.id.result_main_title_tv));
    }
}
