package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * The app's long-lived background service, started once the launcher window has shown.
 */
public class TService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.i("TService", "started");
        // If the system kills the process, START_STICKY has it recreate the service and call this
        // again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
