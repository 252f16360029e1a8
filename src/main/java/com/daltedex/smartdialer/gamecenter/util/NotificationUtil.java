/*
 * Posts one notification with a title and a text that opens the app's launch activity when tapped
 * and clears itself afterwards. On Android O and later it first creates the channel it posts to,
 * named from a string resource; earlier versions build the notification without a channel. Every
 * call uses the same id, so a new reminder replaces one still showing instead of adding another.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.game.matrix_crazygame.R;

/** Posts a reminder to the notification bar that opens the app when tapped. */
public final class NotificationUtil {

    private static final String CHANNEL_ID = "game_reminder";
    /**
     * A fixed id, so each notify replaces the previous reminder rather than stacking.
     */
    private static final int NOTIFICATION_ID = 1001;

    private NotificationUtil() {
    }

    public static void notify(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the system notification service, nothing is posted.
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again on later calls does not add a second channel with the
            // same id.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ranking_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launch intent, the notification is still posted but does nothing
        // when tapped.
        if (launch != null) {
            // FLAG_IMMUTABLE keeps the launch intent from being changed by whoever fires it.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setContentText(content).setAutoCancel(true).build());
    }
}
