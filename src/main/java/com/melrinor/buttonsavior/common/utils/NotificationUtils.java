package com.melrinor.buttonsavior.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 通知工具
 */
public class NotificationUtils {
	/**
	 * Posts a notification under the given id; flags such as Notification.FLAG_AUTO_CANCEL are
	 * added to the notification's own, and a null large icon leaves it out.
	 */
	public static void notify(Context context, int id, int icon, String title, String text,
			PendingIntent pendingIntent, int flags, Bitmap largeIcon) {
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
				.setContentText(text).setContentIntent(pendingIntent).setLargeIcon(largeIcon)
				.setWhen(System.currentTimeMillis()).build();
		notification.flags |= flags;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
