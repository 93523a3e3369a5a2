/*
 * Builds a notification from the title and message extras of each broadcast it receives, falling
 * back to the app name and the notification_message string when an extra is absent.
 */
package com.selvatia.farmsplash;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms of CandyCrunch.fireLocalNotification and posts their notification; a tap
 * opens the game.
 */
public class LocalNotif extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("NOTIFICATION_TITLE");
		String msg = intent.getStringExtra("NOTIFICATION_MSG");
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, GameSplash.class), 0);
		// Notification id 0 is used every time, so a new notification replaces one still shown;
		// auto-cancel removes it on tap.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(title != null ? title : context.getString(R.string.app_name))
				.setContentText(msg != null ? msg : context.getString(R.string.notification_message))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
