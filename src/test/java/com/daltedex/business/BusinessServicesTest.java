/*
 * Robolectric tests of the services the application starts through bbase: the token, usage records
 * and sessions, the path-event log, push, experiments and the privacy choice. listen() collects
 * each usage record reported after it, in order, as a "type/key" string with its value map.
 */
package com.daltedex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.utils.carrack.sdk.CarrackSdk;
import com.daltedex.business.func.umeng.UmengPushAgentHelper;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app services that TPApplication starts through bbase. */
@RunWith(RobolectricTestRunner.class)
public class BusinessServicesTest {

    private final List<String> mEvents = new ArrayList<>();
    private final List<Map<String, Object>> mValues = new ArrayList<>();

    private void listen() {
        bbase.usage().addUsageRecordListener((usageType, key, value) -> {
            mEvents.add(usageType + "/" + key);
            mValues.add(value);
        });
    }

    @Test
    public void theActivationAtTheFirstStartGivesBbaseItsToken() {
        assertFalse(bbase.getToken().isEmpty());
        assertEquals(AccountUtil.getAuthToken(), bbase.getToken());
    }

    @Test
    public void theAppComingToTheForegroundAndLeavingIsRecordedInItsSession() {
        listen();
        // setup() takes the activity to resumed, which gives one record; pause and stop give a
        // second, differently named one, and both carry the app's current session id.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, mEvents.size());
        assertEquals(bbase.tracer().getAppSessionId(), mValues.get(0).get("session_id"));

        controller.pause().stop();
        assertEquals(2, mEvents.size());
        assertFalse(mEvents.get(1).equals(mEvents.get(0)));
        assertEquals(bbase.tracer().getAppSessionId(), mValues.get(1).get("session_id"));
    }

    @Test
    public void anAdClickIsRecordedUnderTheAppsUsageType() {
        listen();
        bbase.usage().recordADClick(5, null, null);
        // The key ad_click is filed under the usage type from the account's configuration, with
        // the position passed as 5.
        assertEquals(bbase.account().getUsage().getUsage_type() + "/ad_click", mEvents.get(0));
        assertEquals(5, mValues.get(0).get("position"));
    }

    @Test
    public void aScreensPathEventReachesTheAppLogAnalytics() {
        // Clearing the log first means only this call's lines are searched; the path name and
        // event are joined by a double underscore, giving path_game_rank__back_click.
        ShadowLog.clear();
        StatRecorder.record("path_game_rank", Collections.singletonMap("event", "back_click"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            logged |= item.msg.contains("\"event\":\"path_game_rank__back_click\"");
        }
        assertTrue(logged);
    }

    @Test
    public void umengPushRegistersAtLaunch() {
        // Running the main looper's queued work lets registration finish before the device token
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(UmengPushAgentHelper.getUmengPushDeviceToken());
    }

    @Test
    public void theUsersPushSwitchIsKeptAcrossStarts() {
        assertTrue(bbase.lamech().isTurnedOn());
        bbase.lamech().turnOff();
        // init() reads the switch again, so staying off shows turnOff() was kept rather than
        // reset.
        bbase.lamech().init();
        assertFalse(bbase.lamech().isTurnedOn());
    }

    @Test
    public void experimentsComeFromTheShippedConfiguration() {
        // The first auto-trigger diversion in the account configuration must be one the experiment
        // service belongs to and reports as its mark.
        String diversion = bbase.account().getEzalter().getAutoTriggerDivs().get(0);
        assertTrue(bbase.ezalter().belongsToExperiment(diversion));
        assertEquals(diversion, bbase.ezalter().getExperimentMark());
    }

    @Test
    public void aDeclinedPrivacyChoiceStopsUsageAndPersonalizedAdsAndIsKeptOnTheNextStart() {
        PrivacyPolicyHelper.setPersonalizedChoice(false);
        assertEquals(0, CarrackSdk.mediation.allowPersonalizedMaterial());

        ((TPApplication) RuntimeEnvironment.getApplication()).onCreate();
        listen();
        bbase.usage().record("path_probe", new HashMap<String, Object>());
        assertTrue(mEvents.isEmpty());
    }
}
