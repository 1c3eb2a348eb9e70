package com.melrinor.buttonsavior.logic;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melrinor.buttonsavior.AppRecommendActivity;
import com.melrinor.buttonsavior.MainActivity;
import com.melrinor.buttonsavior.R;
import com.melrinor.buttonsavior.common.bean.PushInfo;
import com.melrinor.buttonsavior.common.logic.BmobLogic;
import com.melrinor.buttonsavior.common.utils.NotificationUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息: messages published on the server under "message", shown as notifications.
 */
public class MessageLogic {
	private static MessageLogic instance;

	public static synchronized MessageLogic getInstance() {
		if (instance == null) {
			instance = new MessageLogic();
		}
		return instance;
	}

	private MessageLogic() {
	}

	/**
	 * The server's "message" value, a JSON array of objects with PushInfo's fields. No value, or
	 * one that is not such an array, gives an empty list.
	 */
	public List<PushInfo> queryMessages(Context context) {
		List<PushInfo> messages = new ArrayList<PushInfo>();
		String value = BmobLogic.getInstance().getValue("message");
		if (value == null) {
			return messages;
		}
		try {
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				PushInfo info = new PushInfo();
				info.title = json.optString("title");
				info.text = json.optString("text");
				info.action = json.optInt("action");
				info.target = json.optString("target");
				info.data = json.optString("data");
				info.time = json.optLong("time");
				info.objectId = json.optString("objectId");
				messages.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			messages.clear();
		}
		return messages;
	}

	/**
	 * One notification per message, under its time as id. A tap opens the app recommendations,
	 * the main screen, or the market page of the message's target, as its action says.
	 */
	public void notifyMessageNotification(Context context, PushInfo info) {
		Intent intent;
		switch (info.action) {
		case PushInfo.ACTION_APP_LIST:
			intent = new Intent(context, AppRecommendActivity.class);
			break;
		case PushInfo.ACTION_MARKET:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ PushInfo.getPackageName(info.target)));
			break;
		default: // ACTION_LAUNCH_MAIN
			intent = new Intent(context, MainActivity.class);
			break;
		}
		int id = (int) info.time;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationUtils.notify(context, id, R.drawable.ic_notification, info.title, info.text, pendingIntent,
				Notification.FLAG_AUTO_CANCEL, null);
	}
}
