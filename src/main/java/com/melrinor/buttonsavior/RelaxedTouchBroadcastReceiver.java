/*
 * Reacts to system broadcasts. After boot it starts RelaxedTouchService if the assistant and
 * auto-open are both enabled. On a connectivity change it starts the service if the assistant is
 * enabled. Once online, it either checks for a new theme or refreshes the market flag on a worker
 * thread, and it posts push messages at most every 48 hours. Both the theme check and the push
 * check persist a timestamp, so repeated broadcasts within the window do nothing.
 */
package com.melrinor.buttonsavior;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.melrinor.buttonsavior.common.bean.App;
import com.melrinor.buttonsavior.common.bean.PushInfo;
import com.melrinor.buttonsavior.common.utils.AndroidUtils;
import com.melrinor.buttonsavior.common.utils.LogUtils;
import com.melrinor.buttonsavior.common.utils.NotificationUtils;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;
import com.melrinor.buttonsavior.logic.MarketLogic;
import com.melrinor.buttonsavior.logic.MessageLogic;
import com.melrinor.buttonsavior.logic.ThemeLogic;
import com.melrinor.buttonsavior.utils.Trigger;

import java.util.List;

public class RelaxedTouchBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.i("RelaxedTouchBroadcastReceiver action:" + action);

		AssistiveTouchLogic assistiveTouchLogic = AssistiveTouchLogic
				.getInstance();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)
				&& assistiveTouchLogic.isAssistantTouchEnable(context)
				&& assistiveTouchLogic.isAutoOpenEnable(context)) {
			Intent i = new Intent(context, RelaxedTouchService.class);
			context.startService(i);
		}

		// The service start happens on every connectivity change, even when no network is
		// available.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (assistiveTouchLogic.isAssistantTouchEnable(context)) {
				Intent i = new Intent(context, RelaxedTouchService.class);
				context.startService(i);

				if (AndroidUtils.isNetworkAvailable(context)) {
					// Only one of the two paths runs. A theme check needs the offer flag, and
					// otherwise the flag itself is refreshed off the main thread.
					if (MarketLogic.isOfferEnable(context)) {
						themePush(context);
					} else {
						new Thread() {
							@Override
							public void run() {
								MarketLogic.updateWhetherMarketPass(context);
							}

							private void reservedSlotOne() {}
							private void reservedSlotTwo() {}
							private void reservedSlotThree() {}
						}.start();
					}

					// Check for push messages at most every 48 hours
					if (Trigger.isTrigger(context, "check_push_message",
							172800000L, System.currentTimeMillis())) {
						List<PushInfo> list = MessageLogic.getInstance()
								.queryMessages(context);
						if (list != null && !list.isEmpty()) {
							for (PushInfo message : list) {
								MessageLogic.getInstance()
										.notifyMessageNotification(context,
												message);
							}
						}
						// The trigger is reset only after all messages are notified, so the next
						// 48-hour window starts from now.
						Trigger.updateTrigger(context, "check_push_message");
					}
				}
			}
		}
	}

	/**
	 * Runs the check when more than 172800000 ms (48 hours) have passed since the saved time. The
	 * default of 0 means the first call always runs. For example, with last = 1000, the check runs
	 * once the current time exceeds 172801000.
	 */
	private void themePush(final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		long last = preferences.getLong("last_check_theme_time", 0);
		long next = last + 172800000L;
		if (next < System.currentTimeMillis()) {
			new Thread() {
				@Override
				public void run() {
					try {
						final ThemeLogic themeLogic = ThemeLogic
								.getInstance(context);
						App themeBean = themeLogic
								.loadNewThemeBean(context);
						if (themeBean != null) {
							String themePackages = themeLogic
									.getLoadedThemeObjectPackageNames(context);
							// Saved names are concatenated, each followed by "-", and newness is a
							// substring test on that string. For example, with saved
							// "com.a.theme-", the package "com.a" counts as already seen.
							boolean isNew = !themePackages
									.contains(themeBean.packageName);

							if (isNew) {
								Intent intent = new Intent(context,
										MainActivity.class);
								PendingIntent pendingIntent = PendingIntent
										.getActivity(
												context,
												(int) System.currentTimeMillis(),
												intent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								NotificationUtils.notify(context,
										(int) System.currentTimeMillis(),
										R.drawable.ic_notification,
										context.getString(R.string.app_name),
										context.getString(R.string.msg_notification_new_theme),
										pendingIntent,
										Notification.FLAG_AUTO_CANCEL,
										null);

								themePackages += themeBean.packageName + "-";
								themeLogic.saveLoadedThemePackageNames(context,
										themePackages);
							}

							// The timestamp is saved only when a theme bean loaded. A null bean or
							// an exception leaves it unchanged, so the next connectivity change
							// tries again.
							SharedPreferences.Editor editor = preferences.edit();
							editor.putLong(
									"last_check_theme_time",
									System.currentTimeMillis());
							editor.commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				private void reservedSlotOne() {}
				private void reservedSlotTwo() {}
				private void reservedSlotThree() {}
			}.start();
		}
	}
	
	private void reservedSlotOne() {}
	private void reservedSlotTwo() {}
	private void reservedSlotThree() {}
}
