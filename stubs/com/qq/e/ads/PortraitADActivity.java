/* Stand-in for the Tencent GDT ad SDK (com.qq.e): the activity in which the SDK plays portrait videos. The stand-
   in plays its rewarded videos without a screen (see rewardvideo.RewardVideoAD), so it never starts this one. */
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
