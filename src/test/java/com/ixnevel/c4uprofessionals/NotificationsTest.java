/*
 * Starts the agency server behind the licence check in setUp, logs in as PRF0000001 and stops it
 * again in tearDown. push hands a message to the app's push receiver as a broadcast. count() then
 * reads the number kept under the "count" key, and badge() reads the last badge broadcast. standIn
 * reaches by reflection into the server's data, so a test can change the Banner or Maintenance
 * section and then refresh with right_side_navigation. Assertions run on the Notifications
 * fragment's view returned by tab, and openDatabases counts the open SQLite databases through a
 * private static method.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.MessageActivityServer;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.NotificationJsonLocator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.AgencyServer;

/** Notifications tab: the agency's banner, the stored list (tap, Close, count, badge) and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * Has to match the text in the server's Banner section, because the tab shows it in two
	 * places.
	 */
	private static final String BANNER = "Welcome to the new app. Bookings for the holiday period are now open.";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept from setUp so standIn can reach its data.
	 */
	private AgencyServer server;

	@Before
	public void setUp() throws Exception {
		server = Agency.behindLicence();
		Agency.loggedIn("PRF0000001", "demo1234");
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	/** What the push service delivers: the receiver's action for this package, with title, message and type. */
	private void push(String title, String message) {
		// The category is the package name, so the broadcast reaches the receiver registered for
		// this package; the type extra is passed on as given.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("title", title).putExtra("message", message).putExtra("type", "1"));
		// Idling lets the receiver run before the caller reads the count or the posted
		// notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View tab(ActivityController<MainFragmentActivity> main) {
		return main.get().getSupportFragmentManager().findFragmentByTag("Notifications").getView();
	}

	private JsonObject standIn(String section) throws Exception {
		// Reads the server's private agency field and then that object's private root JsonObject.
		// getAsJsonObject returns the live member, so edits to the returned section change what
		// the server sends on later requests.
		Field agency = AgencyServer.class.getDeclaredField("agency");
		agency.setAccessible(true);
		Object data = agency.get(server);
		Field root = data.getClass().getDeclaredField("root");
		root.setAccessible(true);
		return ((JsonObject) root.get(data)).getAsJsonObject(section);
	}

	private int count() {
		return Agency.prefs().getInt("count", 0);
	}

	/** The number last put on the launcher badge (ShortcutBadger's broadcast). */
	private int badge() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Throws when nothing has been broadcast at all, and the assertion fails when the last
		// broadcast is not the badge update.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", last.getAction());
		// -1 shows that the badge extra was missing.
		return last.getIntExtra("badge_count", -1);
	}

	@Test
	public void bannerShowsTheAgencyMessageAndTheArrowsSlideIt() throws Exception {
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
		Agency.idleUntil(() -> tab(main).findViewById(R.id.message_layout).getVisibility() == View.VISIBLE);
		View tab = tab(main);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.message_layout).getVisibility());
		assertEquals(BANNER, ((TextView) tab.findViewById(R.id.imp_message)).getText().toString());
		// The fixed banner line and the sliding message both carry the same agency text.
		assertEquals(BANNER, ((TextView) tab.findViewById(R.id.message_text)).getText().toString());

		tab.findViewById(R.id.arrow_text_close).performClick();
		// Advancing the clock one second lets the slide animation finish before visibilities are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.animated_message_layout).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.arrow_text_open).getVisibility());
		// INVISIBLE, not GONE, so the close arrow keeps its place in the layout.
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.arrow_text_close).getVisibility());

		tab.findViewById(R.id.arrow_text_open).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, tab.findViewById(R.id.animated_message_layout).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.arrow_text_close).getVisibility());
	}

	/** The databases the app holds open now. */
	@SuppressWarnings("unchecked")
	private static int openDatabases() throws Exception {
		// getActiveDatabases is private and static on SQLiteDatabase, hence reflection; of the
		// databases it lists, only those still open are counted.
		Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
		active.setAccessible(true);
		int open = 0;
		for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null))
			open += db.isOpen() ? 1 : 0;
		return open;
	}

	@Test
	public void refreshHidesTheBannerForAnyOtherStatusAndMaintenanceStopsTheApp() throws Exception {
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
		Agency.idleUntil(() -> tab(main).findViewById(R.id.message_layout).getVisibility() == View.VISIBLE);

		// The baseline is taken after the first load, so only databases left open by the refresh
		// change the count.
		int databases = openDatabases();
		// Any status other than the one that shows the banner hides it on the next refresh.
		standIn("Banner").addProperty("Status", "N");
		main.get().right_side_navigation.performClick();
		Agency.idleUntil(() -> tab(main).findViewById(R.id.message_layout).getVisibility() == View.GONE);
		assertEquals(View.GONE, tab(main).findViewById(R.id.message_layout).getVisibility());
		// The refresh leaves no database open behind it
		Agency.settle();
		assertEquals(databases, openDatabases());

		// With maintenance on, the next refresh finishes the activity and starts
		// MessageActivityServer with the section's message.
		standIn("Maintenance").addProperty("On", true);
		main.get().right_side_navigation.performClick();
		Agency.idleUntil(() -> main.get().isFinishing());
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MessageActivityServer.class.getName(), next.getComponent().getClassName());
		// The expected message is read back from the same section, so it is not written twice.
		assertEquals(standIn("Maintenance").get("Message").getAsString(), next.getStringExtra("STATUS_MESSAGE"));
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void leavingBeforeTheAnswerEndsQuietly() throws Exception {
		// The socket closes at the end of this block, after destroy, so the request fails only
		// once the screen is gone.
		try (ServerSocket silent = BookingsTest.unanswered()) {
			ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
			// The user leaves the app before the notifications arrive; then the request fails
			main.pause().stop().destroy();
		}
		Agency.settle();
		// A dialog must have been shown during the load, or getLatestDialog returns null and this
		// throws; it must be closed, so no error dialog was left showing for the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listShowsStoredMessagesTapShowsOneAndCloseDeletesItAndLowersCountAndBadge() throws Exception {
		push("Shift offered", "A shift at CL001 tomorrow 07:00.");
		push("Timesheet", "Please submit timesheet TS5001.");
		// Each push adds one to the count: two pushes give 2.
		assertEquals(2, count());
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
		Agency.idleUntil(() -> ((ListView) tab(main).findViewById(R.id.listview)).getCount() == 2);
		ListView list = tab(main).findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		// Opened without the push flag, the system notifications are cleared.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Passing a null convertView builds a new row from the adapter. Row 0 is the Timesheet
		// message, pushed second, so the list runs newest first.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Timesheet", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Please submit timesheet TS5001.", ((TextView) row.findViewById(R.id.message)).getText().toString());
		list.performItemClick(row, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please submit timesheet TS5001.", shadowOf(dialog).getMessage().toString());
		assertEquals("Timesheet", shadowOf(dialog).getTitle().toString());
		// The positive button is Close, which deletes the message: the list drops to 1 row and the
		// count to 1.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertEquals(1, count());

		// A later load from the database no longer lists the closed message.
		main.get().right_side_navigation.performClick();
		Agency.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, list.getCount());
		assertEquals("Shift offered", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

		// Stopping the activity puts the remaining count, here 1, on the launcher badge.
		main.pause().stop();
		assertEquals(1, badge());
	}

	@Test
	public void pushIsStoredCountedAndItsNotificationOpensTheAppOnTheMessage() throws Exception {
		push("Shift offered", "A shift at CL001 tomorrow 07:00.");
		assertEquals(1, count());
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Each push posts one system notification carrying the pushed title and message.
		assertEquals(1, posted.size());
		assertEquals("Shift offered", shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals("A shift at CL001 tomorrow 07:00.", shadowOf(posted.get(0)).getContentText().toString());

		// The tap starts the launcher activity with PUSH_NOTIFICATIONS, which it hands on after the licence check.
		Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).create().get();
		// Calling launchNewActivity straight after create() lets the intent it starts be read at
		// once.
		splash.launchNewActivity();
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("PUSH_NOTIFICATIONS", false));

		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, opened).setup();
		Agency.idleUntil(() -> ((ListView) tab(main).findViewById(R.id.listview)).getCount() == 1);
		// Opened with the push flag, the activity shows the pushed message in a dialog as soon as
		// the list has loaded.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A shift at CL001 tomorrow 07:00.", shadowOf(dialog).getMessage().toString());
		assertEquals("Shift offered", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) tab(main).findViewById(R.id.listview)).getCount());
		assertEquals(0, count());
		// Closing the message also clears the message held by NotificationJsonLocator.
		assertNull(NotificationJsonLocator.getInstance().getMessage());
	}

	@Test
	public void aDateOverADayOldShowsAsTheDate() {
		// The input is formatted to the minute in the default time zone. Thirty hours back is more
		// than a day, so displayDate gives dd-MM-yyyy; five hours back gives "5 hours ago".
		Date thirtyHoursAgo = new Date(System.currentTimeMillis() - 30 * 3600 * 1000L);
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(thirtyHoursAgo),
				C4UProfessionalsHelper.displayDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(thirtyHoursAgo)));
		assertEquals("5 hours ago", C4UProfessionalsHelper.displayDate(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 5 * 3600 * 1000L))));
	}
}
