/*
 * Declares the push service's calls: buildStart returns a LamechInitBuilder for the startup
 * settings and init starts the service. A receiver and a click listener take messages and clicks,
 * and the show and click records report on delivered messages. The user id, the test server and
 * the on/off switch can be set and read.
 */
package com.daltedex.business.func.lamech;

import android.content.Intent;

import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;

/**
 * The push service of the business library.
 */
public interface LamechManager {

    LamechInitBuilder buildStart();

    void init();

    void setLamechMessageReceiver(LamechMessageReceiver receiver);

    void processNotifyData(Intent intent);

    ActStatus.Info processNotifyClick(PushAnalyzeInfo info, Object raw);

    void enableAutoProcessNotifyInBaseActivity(boolean enable);

    void setNotifyClickListener(LamechNotifyClickListener listener);

    void setUserId(String userId);

    String getUserId();

    void recordShow(EdStatus status, EdStatus.Info info, PushAnalyzeInfo pushInfo);

    void recordClick(ActStatus status, ActStatus.Info info, PushAnalyzeInfo pushInfo);

    boolean isTestServerEnabled();

    void requestNotificationPermissionForOPPO();

    void enableTestServer(boolean enable);

    void turnOn();

    void turnOff();

    boolean isTurnedOn();
}
