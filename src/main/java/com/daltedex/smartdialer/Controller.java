package com.daltedex.smartdialer;

import com.daltedex.business.bbase;
import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

/**
 * App-wide switches: the experiment diversions the app takes part in and the risk-control switch.
 */
public class Controller {

    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    /** Enters the configured diversions again, so the experiment results follow a new account. */
    public void forceUpdateExperimentResult() {
        // The client gets a new list holding the account's auto-trigger diversions, not the
        // account's own list.
        EzalterClient.getInstance().triggerDiversion(
                new ArrayList<>(bbase.account().getEzalter().getAutoTriggerDivs()));
    }

    /** Under risk control the ad-download tasks of the coupon centre are left out. */
    public static boolean isTTRiskControl() {
        return bbase.ibc().riskSwitchControlFunctionEnabled();
    }
}
