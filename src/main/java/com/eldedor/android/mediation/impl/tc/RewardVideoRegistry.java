package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;

import com.qq.e.ads.PortraitADActivity;

public class RewardVideoRegistry {

    private static int openCount = 0;
    public static void onPortraitOpening() {
        ++openCount;
    }

    private static RewardVideoMaterial current;
    
    static void setCurrent(RewardVideoMaterial c) {
        current = c;
    }
    
    public static void onPortraitActivityClosed(Activity a) {
        int wasOpen = openCount--;
        RewardVideoMaterial c = current;
        if(null != c) {
            if(PortraitADActivity.class.equals(a.getClass()) && wasOpen > 0) {
                c.grantReward();
                c.onClose();
                current = null;
            }
        }
    }
    
    static void clearIfCurrent(RewardVideoMaterial m) {
        if(current == m) {
            current = null;
        }
    }
}
