/*
 * Runs the app once and prints what it shows. It starts the server with Agency.start(), grants
 * storage, builds SplashActivity from the launch intent, and waits until either an alert or a
 * toast has appeared. Then it prints the activity class, every visible non-empty text in the
 * window, the showing dialog's title, message and visible buttons, and the latest toast. It then
 * drains the main looper and stops the server; there is no @After hook here.
 */
package com.ixnevel.c4uprofessionals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the server stand-in, then the app from its launcher activity under Robolectric,
 * as a user who grants the storage permission, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void start() throws Exception {
		// The server handle is kept so its link can be printed and the server stopped at the end
		// of the method.
		standin.AgencyServer server = Agency.start();
		System.out.println("Server stand-in at " + server.link());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Whichever shows first ends the wait, so either a dialog or a toast, or both, may be
		// printed below.
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > 0);
		System.out.println("Activity: " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog still on screen is described; one already dismissed is skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog title: " + shadowOf(dialog).getTitle());
			System.out.println("Dialog message: " + shadowOf(dialog).getMessage());
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
				// A button hidden for lacking text, as AlertDialog does, or a missing button is
				// not printed.
				if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE)
					System.out.println("Dialog button: " + dialog.getButton(which).getText());
			}
		}
		if (ShadowToast.shownToastCount() > 0)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// Runs any work still posted to the main thread before the server goes away.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/**
	 * Walks the tree depth first; a view that is not VISIBLE is skipped with its whole subtree,
	 * and TextViews with empty text are left out. Buttons are TextViews, so their labels print
	 * too.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("Text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
