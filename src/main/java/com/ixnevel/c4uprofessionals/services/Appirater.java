package com.ixnevel.c4uprofessionals.services;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import com.ixnevel.c4uprofessionals.R;

/**
 * Asks the professional to rate the app once it has been used for a while. Each start of the main
 * screen counts as a launch; after enough launches and days since the first one, a dialog offers
 * to open the app's store page, to ask again later, or never to ask again.
 */
public class Appirater {

	private static final String PREFERENCE = "APPIRATER_PREFERENCE";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String FIRST_LAUNCH = "first_launch_date";
	private static final String REMIND_LATER = "remind_later_date";
	private static final String DONT_SHOW_AGAIN = "dont_show_again";

	private static final int LAUNCHES_UNTIL_PROMPT = 10;
	private static final int DAYS_UNTIL_PROMPT = 5;
	private static final int DAYS_BEFORE_REMINDING = 2;
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void appLaunched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}

		long now = System.currentTimeMillis();
		int launchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		if (firstLaunch == 0) {
			firstLaunch = now;
		}
		prefs.edit().putInt(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).apply();

		long remindLater = prefs.getLong(REMIND_LATER, 0);
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& now - firstLaunch >= DAYS_UNTIL_PROMPT * DAY
				&& now - remindLater >= DAYS_BEFORE_REMINDING * DAY) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
		builder.setTitle("Rate " + appName)
				.setMessage("If you enjoy using " + appName + ", would you mind taking a moment to rate it? Thanks for your support!")
				.setCancelable(false)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
						openStorePage(context);
						dialog.dismiss();
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putLong(REMIND_LATER, System.currentTimeMillis()).apply();
						dialog.dismiss();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Opens the app's page in the store app, or in the browser when no store app is installed.
	 */
	private static void openStorePage(Context context) {
		String packageName = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
