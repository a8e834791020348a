/*
 * Handles Firebase Cloud Messaging callbacks for the app. onMessageReceived logs the sender, data
 * payload and notification body. It passes the message to showNotification only while the
 * application reports started activities. showNotification drops messages without a notification
 * part and hands the rest to NotificationSender. onNewToken saves the new token in GameSettings
 * and sets a flag marking it as refreshed.
 */
package com.alvolix.boggle.messaging;

import com.alvolix.boggle.AppContext;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notification.NotificationSender;

import app.settings.GameSettings;

import app.words.BoggleLog;

import app.base.BaseApplication;

public class CloudMessagingService extends FirebaseMessagingService {

	private static final String TAG = CloudMessagingService.class.getSimpleName();

	private void showNotification(RemoteMessage remoteMessage) {
		// Data-only messages have no notification part and are logged but not shown.
		if (remoteMessage == null || remoteMessage.getNotification() == null) {
			BoggleLog.logDebug(TAG, "no message received in notification");
			return;
		}

		new NotificationSender(this).show(remoteMessage);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		BoggleLog.logDebug(TAG, "Message received...");
		BoggleLog.logDebug(TAG, "From: " + remoteMessage.getFrom());
		// Assumes the application object is an AppContext; any other application class makes this
		// cast throw.
		BaseApplication application = (AppContext) getApplicationContext();
		BoggleLog.logDebug(TAG,
						"isAppInForeground: " + application.hasStartedActivities());

		if (!remoteMessage.getData().isEmpty()) {
			BoggleLog.logDebug(TAG, "Message data payload: " + remoteMessage.getData());
		}

		if (remoteMessage.getNotification() != null) {
			BoggleLog.logDebug(TAG,
							"Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

		BoggleLog.logDebug(TAG, "data : " + remoteMessage.getData());

		// notifications are only shown while the app is in the foreground
		if (application.hasStartedActivities()) {
			showNotification(remoteMessage);
		}
	}

	@Override
	public void onNewToken(String token) {
		BoggleLog.logDebug(TAG, "Refreshed token");

		AppContext application = (AppContext) getApplicationContext();
		GameSettings settings = GameSettings.getInstance(application);
		settings.setFirebaseInstToken(token);
		// Records in settings that the stored token has changed. It is set only after the new
		// token itself has been saved.
		settings.setFbInstTokenRefreshed(true);
	}
}
