/*
 * Receives data items synced from the paired handheld and turns those on the handheld-to-wear path
 * into local notifications. A notification is posted only when the remote activity is not in the
 * foreground, which is read from the same shared preference flag that the Remote activity writes
 * when it starts and stops. Tapping a notification opens the Remote activity and removes the
 * notification. The title and body come from two keys in the item's data map.
 */
package dev.renlalin.blockdefense;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

public class ListenerService extends WearableListenerService {

    /**
     * Must match the path the handheld uses for its data items; items on other paths are ignored.
     */
    private static final String PATH_HANDHELD_TO_WEAR = "/handheldToWear";

    private static final String SHARED_PREFS_NAME = "BlockDefenseRemoteSharedPrefs";
    /**
     * Same file and key names that Remote writes, so both classes read one shared flag.
     */
    private static final String ACTIVE_SHARED_PREF = "Active";

    private static final String KEY_NOTIFICATION_TITLE = "KEY_NOTIFICATION_TITLE";
    private static final String KEY_NOTIFICATION_BODY = "KEY_NOTIFICATION_BODY";

    /**
     * Raised after each post so notifications from this service instance get different ids and do
     * not replace each other.
     */
    private int notificationId = 1;

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            // Deleted data items are skipped; only changed items can raise a notification.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // DataItem changed
                DataItem item = event.getDataItem();
                if (item.getUri().getPath().equals(PATH_HANDHELD_TO_WEAR)) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();

                    // While the remote is on screen, the incoming data produces no notification at
                    // all.
                    if (!isForeground()) {
                        sendLocalNotification(dataMap);
                    }
                }
            }
        }
    }

    private void sendLocalNotification(DataMap dataMap) {
        // Build intent for notification content
        Intent viewIntent = new Intent(this, Remote.class);
        // Request code 0 and no flags; the intent simply launches the Remote activity.
        PendingIntent viewPendingIntent =
                PendingIntent.getActivity(this, 0, viewIntent, 0);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(dataMap.getString(KEY_NOTIFICATION_TITLE))
                        .setContentText(dataMap.getString(KEY_NOTIFICATION_BODY))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(viewPendingIntent)
                        .setAutoCancel(true);

        Notification notification = notificationBuilder.build();

        // Get an instance of the NotificationManager service
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Issue the notification with the notification manager.
        notificationManager.notify(notificationId++, notification);
    }

    /**
     * Defaults to false when the flag has never been written, so notifications are shown before
     * the activity first runs.
     */
    public boolean isForeground() {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS_NAME, 0);
        return sp.getBoolean(ACTIVE_SHARED_PREF, false);
    }
}
