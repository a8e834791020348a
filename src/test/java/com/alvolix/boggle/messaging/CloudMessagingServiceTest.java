/*
 * Tests CloudMessagingService directly with a RemoteMessage built from a Bundle. The same message
 * posts nothing while no activity is in front and posts a notification once an Activity has been
 * set up. The notification carries the title, the body and the type data in its content intent.
 * onNewToken then stores the token in GameSettings and marks it as refreshed.
 */
package com.alvolix.boggle.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.alvolix.boggle.AppContext;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class CloudMessagingServiceTest {

    @Test
    public void messageIsShownWhileTheAppIsInFrontAndANewTokenIsStored() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        CloudMessagingService service = Robolectric.setupService(CloudMessagingService.class);
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        // gcm.n.title and gcm.n.body become the notification title and body a RemoteMessage
        // exposes, while type is a plain data entry.
        message.putString("gcm.n.title", "New grids");
        message.putString("gcm.n.body", "Come and play");
        message.putString("type", "PLAY");

        service.onMessageReceived(new RemoteMessage(message));
        // No activity is in front yet, so nothing is posted.
        assertEquals(0, notifications.size());

        // Setting up any Activity puts the app in front for the second delivery.
        Robolectric.buildActivity(Activity.class).setup();
        service.onMessageReceived(new RemoteMessage(message));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New grids", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and play", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The type value travels in the intent saved in the notification's content intent.
        assertEquals("PLAY", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("type"));

        service.onNewToken("token-7");
        GameSettings settings = GameSettings.getInstance(app);
        assertEquals("token-7", settings.getFirebaseInstToken());
        // The new token is saved and flagged as refreshed.
        assertTrue(settings.isFbInstTokenRefreshed());
    }
}
