package com.eldedor.android.counter_usage.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import com.game.matrix_crazygame.StringDecoder;

import java.util.Iterator;
import java.util.List;

public class AppProcessInfo implements ProcessInfo {
    
    private Context context;
    
    public AppProcessInfo(Context context) {
        this.context = context;
    }
    
    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public String getCurrentProcessName() {
        ActivityManager am = ((ActivityManager) context.getSystemService(StringDecoder.decode("")));
        if (am == null) {
            return null;
        }
        List<RunningAppProcessInfo> l = null;
        try {
            l = am.getRunningAppProcesses();
        } catch (Exception e) {
        }
        if (l == null) {
            return null;
        }
        Iterator<RunningAppProcessInfo> i = l.iterator();
        while(i.hasNext()) {
            RunningAppProcessInfo info = (RunningAppProcessInfo)(i.next());
            if(info.pid == android.os.Process.myPid() && !TextUtils.isEmpty(info.processName)) {
                int index = info.processName.lastIndexOf(StringDecoder.decode(""));
                if (index >= 0) {
                    return info.processName.substring(index+1);
                } else {
                    return StringDecoder.decode("");
                }
            }
        }
        return null;
    }

}
