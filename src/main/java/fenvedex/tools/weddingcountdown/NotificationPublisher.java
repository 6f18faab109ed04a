/*
 * Receives the scheduled broadcast and posts the Notification carried in its extras through the
 * NotificationManager.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder notification that Settings scheduled with the AlarmManager.
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // The id extra defaults to 0. Posting again with an id that is already shown replaces that
        // notification.
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
