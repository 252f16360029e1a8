package com.daltedex.business.func.lamech;

import com.daltedex.lamech.push.PushAnalyzeInfo;

/** Takes a push message before the business library shows it; true when it handled the message. */
public interface LamechMessageReceiver {
    /**
     * Returning false leaves the message to the business library, which shows it.
     */
    boolean onMessageReceiver(PushAnalyzeInfo info, Object data);
}
