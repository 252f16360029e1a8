package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public class AdapterRelayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the relay manager as soon as it is created.
        RelayActivityManager.getInstance().onActivityStart(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 先把触摸事件交给 applog
        com.bytedance.applog.b.a.a(ev);
        return super.dispatchTouchEvent(ev);
    }
}
