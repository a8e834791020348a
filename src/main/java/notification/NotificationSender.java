/*
 * Turns NotificationData or a Firebase message into a posted notification. show copies the
 * message's title, body and data pairs into NotificationData and passes it to send. send makes
 * sure the channel exists, wraps the launch intent in a PendingIntent, and posts under an id taken
 * from the clock.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alvolix.boggle.LoginActivity;
import com.alvolix.boggle.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Posts a notification whose tap opens the entry screen with the data pairs as String extras;
 * LoginActivity forwards them once the player is signed in.
 */
public class NotificationSender {
    private static final String CHANNEL_ID = "boggle_default";

    private final Context context;

    public NotificationSender(Context context) {
        this.context = context;
    }

    public void send(NotificationData notification) {
        // Notification channels exist only from API 26, and from then on a notification needs its
        // channel to exist before it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Game updates", NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets the intent start an activity from a context that may not be an activity;
        // CLEAR_TOP brings an existing LoginActivity to the front instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> pair : notification.data.entrySet()) {
            intent.putExtra(pair.getKey(), pair.getValue());
        }
        // The cast keeps only the low 32 bits of the millisecond clock. The same value is used as
        // the request code and as the notification id, so each send gets its own PendingIntent and
        // extras.
        int id = (int) System.currentTimeMillis();
        // Android 12 and later require a mutability flag; UPDATE_CURRENT makes a matching
        // PendingIntent take this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // BigTextStyle shows the whole body when the notification is expanded, and auto-cancel
        // removes it once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.body))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    public void show(RemoteMessage message) {
        NotificationData notification = new NotificationData();
        // getNotification() is null for data-only messages, so show expects a message that has a
        // notification part.
        notification.title = message.getNotification().getTitle();
        notification.body = message.getNotification().getBody();
        notification.data.putAll(message.getData());
        send(notification);
    }
}
