package com.daltedex.smartdialer;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.PixelPaintTestEntry;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.activity.RankingActivity;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.game.baseutil.withdraw.CouponCenterActivity;
import com.game.baseutil.withdraw.WithdrawActivity;

import java.util.ArrayList;

/**
 * What the app gives the pixel-paint module: its context, the signed-in account's token, the
 * experiments (controls and parameters) and the app's own screens.
 */
public class PixelPaintHost implements PixelPaintTestEntry.IAdapter, PixelPaintExpEntry.ExpCallback {

    @Override
    public Context getAppContext() {
        // This is null until TPApplication.onCreate has run.
        return TPApplication.getAppContext();
    }

    @Override
    public boolean isLoginDebug() {
        return DaltedexUtils.isDebug();
    }

    @Override
    public String getLoginSecret() {
        // This is empty on a first start until the install has been activated.
        return AccountUtil.getAuthToken();
    }

    /** A control shows unless its experiment says otherwise. */
    @Override
    public String getControlResult(String controlName) {
        // Controls are read from the same experiment parameters as ezGetValue, and "show" is the
        // default when none is set.
        return ezGetValue(controlName, "show");
    }

    @Override
    public void ezTrigger(ArrayList<String> diversions) {
        bbase.ezalter().triggerDiversion(diversions);
    }

    @Override
    public String ezGetValue(String key, String defaultValue) {
        return bbase.ezalter().getParamStringValue(key, defaultValue);
    }

    /** The module's ranking link is the puzzle game's ranking. */
    @Override
    public void gotoRanking() {
        RankingActivity.start(getAppContext(), RankingActivity.ID_PUZZLE);
    }

    @Override
    public void launchWebActivity(String url) {
        // The page is not full screen, so it has the title bar. Because the app context is no
        // activity, start adds FLAG_ACTIVITY_NEW_TASK.
        BrowserActivity.start(getAppContext(), url, false);
    }

    /** The coins are paid out on the withdraw screen. */
    @Override
    public void onCoinClick() {
        // This is started from the app context, not from the module's current screen.
        WithdrawActivity.start(getAppContext());
    }

    /** Withdraw coupons are earned in the coupon centre. */
    @Override
    public void onWithdrawCouponClick() {
        CouponCenterActivity.start(getAppContext());
    }
}
