package com.ixnevel.c4uprofessionals.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.utility.NotificationJsonLocator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives a pushed message (extras "title", "message" and "type"): stores it under the next local
 * id, raises the unread "count", hands it to the notifications screen through
 * NotificationJsonLocator and posts a system notification whose tap starts the app with
 * PUSH_NOTIFICATIONS.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "C4U_NOTIFICATIONS";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");

		C4UProfessionalDb c4UProfessionalDB = new C4UProfessionalDb(context);
		String smsId;
		try {
			c4UProfessionalDB.open();
			smsId = c4UProfessionalDB.returnNewPrimaryKey();
			c4UProfessionalDB.insertNotification(smsId, intent.getStringExtra("type"), title, message);
		} finally {
			c4UProfessionalDB.close();
		}

		SharedPreferences preferences = context.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
		int count = preferences.getInt("count", 0) + 1;
		preferences.edit().putInt("count", count).commit();

		// The screen reads the message as a JSON array whose element 0 holds "Title" and "Message",
		// and finds its row by the local id.
		try {
			JSONObject push = new JSONObject();
			push.put("Title", title);
			push.put("Message", message);
			NotificationJsonLocator.getInstance().setMessage(new JSONArray().put(push).toString());
			NotificationJsonLocator.getInstance().setLocalSMSId(smsId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		}

		Intent launch = new Intent(context, SplashActivity.class).putExtra("PUSH_NOTIFICATIONS", true);
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		// One notification, replaced by each push, so its tap opens the message the locator holds.
		notificationManager.notify(0, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build());
	}
}
