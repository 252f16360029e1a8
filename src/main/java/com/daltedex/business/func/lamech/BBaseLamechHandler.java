/*
 * Takes the app's launch intent and either starts it at once for a click or posts a notification
 * whose tap starts it. From Android O the notification goes through a channel that is created on
 * each call; before that, it goes through the builder that has no channel. The push id decides the
 * notification id.
 */
package com.daltedex.business.func.lamech;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.daltedex.lamech.push.PushAnalyzeInfo;

/**
 * What the business library does with a push message that the app did not take itself: shows it
 * as a notification that opens the app, or, for a click, opens the app.
 */
public class BBaseLamechHandler {
    private static final String CHANNEL_ID = "bbase_push";

    public enum HandleType {
        SHOW, CLICK
    }

    public static void handleLamechMessage(Context context, PushAnalyzeInfo info, Object data, HandleType type) {
        // Without a launch activity for the package there is nothing to open, so the message is
        // dropped for both types.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        // The context need not be an activity, and starting an activity from another context needs
        // a new task.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (type == HandleType.CLICK) {
            context.startActivity(launch);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // This id is both the notification id and the pending intent's request code. Messages with
        // the same push id replace each other's notification, and a null info or push id gives 0,
        // so all such messages share one notification.
        int id = info == null || info.getPushId() == null ? 0 : info.getPushId().hashCode();
        // The text is the data's string form, so null data shows "null".
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(String.valueOf(data))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
