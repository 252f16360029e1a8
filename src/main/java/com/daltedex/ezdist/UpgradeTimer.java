/*
 * Counts seconds through a Handler and, once the stored frequency in hours has elapsed, requests
 * an upgrade if EzUpgradeClient holds a token. start resets the count and posts a one-second
 * message. Each tick either reposts itself or fires the request and stops. All state is static.
 */
package com.daltedex.ezdist;

import android.os.Handler;
import android.os.Message;

import com.daltedex.ezdist.util.SPUtil;

import static com.daltedex.ezdist.ConstantsKt.HOUR_2_SEC;
import static com.daltedex.ezdist.ConstantsKt.KEY_FREQUENCY;
import static com.daltedex.ezdist.util.UtilsKt.upgradeLog;

/**
 * 请求定时器
 */
public final class UpgradeTimer {

    public static final UpgradeTimer INSTANCE = new UpgradeTimer();

    private UpgradeTimer() {

    }

    private static final String TAG = "UpgradeTimer";

    /**
     * 频率
     */
    private static int frequency;
    private static final int WHAT_START = 0;
    private static int timeCounter;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * every tick runs there.
     */
    private static UpgradeTimerHandler mTimerHandler = new UpgradeTimerHandler();

    public static void start() {
        upgradeLog(TAG, "start---开始计时");
        // Clearing pending messages keeps repeated start calls from running two tick chains.
        mTimerHandler.removeCallbacksAndMessages(null);
        timeCounter = 0;
        frequency = SPUtil.Companion.getInstance().getInt(KEY_FREQUENCY);
        timing();
    }

    public static void stop() {
        upgradeLog(TAG, "stop---停止计时");
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    private static void timing() {
        Message message = mTimerHandler.obtainMessage();
        message.what = WHAT_START;
        message.arg1 = frequency;
        mTimerHandler.sendMessageDelayed(message, 1000);
    }

    private static final class UpgradeTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg!=null && WHAT_START == msg.what) {
                timeCounter++;

                // Frequency 8 gives 3600 * 8 = 28800 ticks, about eight hours. Frequency 0 fires
                // on the first tick.
                int timeout = HOUR_2_SEC * msg.arg1;
                if (timeCounter >= timeout) {
                    String token = EzUpgradeClient.INSTANCE.getMToken();
                    if (token!=null){
                        UpgradeHttpClient.INSTANCE.requestUpgrade(token);
                    }
                    upgradeLog(TAG, "计时达标---" + timeCounter);
                    stop();
                } else {
                    timing();
                }
            }
        }
    }
}
