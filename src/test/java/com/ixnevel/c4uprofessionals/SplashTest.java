/*
 * Drives the launch screen under Robolectric: each test builds SplashActivity, from the package's
 * launch intent or directly, and checks what it shows or starts for a given permission, network,
 * licence or login state. Tests that need the server call Agency.start() themselves. The @After
 * hook calls Agency.stop() after every test, including those that never started it. The last test
 * reaches the database helper by reflection and checks that an upgrade leaves both tables empty.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.RegistrationActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;

import java.lang.reflect.Constructor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() throws Exception {
		// Runs after every test, so a test that fails midway still calls Agency.stop(), as does
		// one that never called Agency.start().
		Agency.stop();
	}

	/**
	 * Resolves the launch intent through the package manager and asserts its target, so each
	 * launch also checks that the manifest names SplashActivity as the launcher; setup() takes the
	 * activity through create, start and resume.
	 */
	private Activity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherStartsTheSplashWhichGoesOnWhenStorageIsDenied() throws Exception {
		// No storage permission is granted here, so the check fails: the permission toast shows,
		// yet the splash still goes on to the licence alert.
		Agency.start();
		Activity splash = launch();
		assertNotNull(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(app.getText(R.string.permission).toString(), ShadowToast.getTextOfLatestToast());
		// The alert is not shown during setup(), so the test waits for it before reading its
		// title.
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("App Unavailable!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void expiredLicenceShowsTheAlertAndOkClosesTheApp() throws Exception {
		Agency.start();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity splash = launch();
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("App Unavailable!!", shadowOf(alert).getTitle().toString());
		assertEquals(0, ShadowToast.shownToastCount());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's listener runs only once the main looper is idled; after that the splash is
		// finishing and has started nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
	}

	@Test
	public void offlineStartSaysSoAndCloses() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline, and the toast and finish() both happen inside
		// setup(), so nothing is awaited.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity splash = launch();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launchNewActivityRoutesByTheLogInPreferences() {
		// Built without the launch intent and called directly, so only the routing in
		// launchNewActivity() is tested.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.launchNewActivity();
		assertEquals(RegistrationActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// commit() writes at once, so the next call sees both flags at 1 and routes to
		// MainFragmentActivity instead of registration.
		Agency.prefs().edit().putInt("gcm_registered", 1).putInt("login", 1).commit();
		splash.launchNewActivity();
		assertEquals(MainFragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUpgradeMakesBothTablesAgainForTheSplashToFill() throws Exception {
		// The helper is a nested class with a Context constructor that is not accessible from
		// here, hence setAccessible(true).
		Constructor<?> make = Class.forName("com.ixnevel.c4uprofessionals.database.C4UProfessionalDb$DatabaseHelper")
				.getDeclaredConstructor(Context.class);
		make.setAccessible(true);
		SQLiteOpenHelper helper = (SQLiteOpenHelper) make.newInstance(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		// One row is inserted first, so an empty table afterwards shows the upgrade dropped and
		// remade it rather than finding it already empty.
		db.execSQL("INSERT INTO ClientInfo(CompCode) VALUES(?)", new Object[] {"C4U"});
		helper.onUpgrade(db, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "ClientInfo"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "C4UProfessionalsNotifications"));
		helper.close();
	}
}
