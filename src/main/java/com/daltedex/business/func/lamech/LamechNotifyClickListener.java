package com.daltedex.business.func.lamech;

import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;

/** Takes the click on a push notification; answers what the click led to. */
public interface LamechNotifyClickListener {
    /**
     * The info and data are those of the message the notification showed.
     */
    ActStatus.Info onClickNotification(PushAnalyzeInfo info, Object data);
}
