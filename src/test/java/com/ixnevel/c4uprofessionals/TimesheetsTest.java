/*
 * Exercises the timesheet screens for a logged-in professional. Each test starts from what
 * Agency.behindLicence() and Agency.loggedIn() set up and ends with Agency.stop(). Most tests open
 * MainFragmentActivity, select its Timesheet tab, finish the ClientsList pick by handing that
 * activity's result back by hand, and then read the fragment tagged "Timesheet". Dockets open in
 * TimeSheetDetailsScreen from the intent the list started. Answers arrive asynchronously, so each
 * step waits through Agency.idleUntil on visible text or a dialog's message before asserting;
 * dialogSaying() and press() wrap the alert handling.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SendRequestForAuthorization;
import com.ixnevel.c4uprofessionals.activities.TimeSheetActivity;
import com.ixnevel.c4uprofessionals.activities.TimeSheetDetailsScreen;
import com.ixnevel.c4uprofessionals.model.Client;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Timesheets: the pending dockets of a client, reviewing one docket, asking for authorisation (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class TimesheetsTest {

	/**
	 * Expected message after a successful authorisation request; two tests assert it.
	 */
	private static final String REGISTERED = "Your request has been registered successfully. We will contact you soon.";

	@Before
	public void setUp() throws Exception {
		// Runs before each test, licence first and then the login with that professional's ID and
		// password.
		Agency.behindLicence();
		Agency.loggedIn("PRF0000001", "demo1234");
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	@Test
	public void authorisedClientListsDocketsAndApprovesOne() throws Exception {
		// Row 0 of the client list is the authorised client whose two dockets are pending.
		MainFragmentActivity main = timesheetTab(0);
		View tab = tabView(main);
		// The bottom bar stays empty until the dockets are loaded, so its text is the signal to go
		// on.
		Agency.idleUntil(() -> text(tab, R.id.bottom_bar_text).length() > 0);
		assertEquals("SUNRISE NURSING HOME", text(tab, R.id.client_name));
		assertEquals("2 Dockets For Review", text(tab, R.id.bottom_bar_text));
		ListView list = tab.findViewById(R.id.listview);
		// getView(position, null, list) builds a new row from the adapter, so rows can be read
		// without relying on the ListView's own layout.
		View changed = list.getAdapter().getView(0, null, list);
		assertEquals("ANNA BYRNE", text(changed, R.id.text1));
		assertEquals("TS5001", text(changed, R.id.docket_no));
		// A red docket number marks a docket with changes; the unchanged one below is blue.
		assertEquals(main.getResources().getColor(R.color.buttons_with_red_color),
				((TextView) changed.findViewById(R.id.docket_no)).getCurrentTextColor());
		// the row shows the docket's area after the date, not the booked qualification
		assertTrue(text(changed, R.id.text2), text(changed, R.id.text2).endsWith("   WARD A"));
		View unchanged = list.getAdapter().getView(1, null, list);
		assertEquals(main.getResources().getColor(R.color.timesheet_blue),
				((TextView) unchanged.findViewById(R.id.docket_no)).getCurrentTextColor());

		// Clicking row 1, position and id both 1, starts the details screen for the unchanged
		// docket.
		list.performItemClick(unchanged, 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TimeSheetDetailsScreen.class.getName(), open.getComponent().getClassName());
		// the same docket open twice (another device, say): the second decision is refused as changed
		TimeSheetDetailsScreen details = loaded(open);
		// Both screens load from the same intent before either decides, so the second one holds an
		// outdated copy.
		TimeSheetDetailsScreen stale = loaded(open);
		details.findViewById(R.id.correct_docket).performClick();
		AlertDialog approved = dialogSaying(main.getString(R.string.docket_Submitted));
		press(approved);
		assertTrue(details.isFinishing());
		// Robolectric does not pass results between activities, so the details screen's result is
		// fed back to the main screen.
		shadowOf(main).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// Waits for the list to refresh down to one docket; the count then uses the singular
		// "Docket".
		Agency.idleUntil(() -> text(tab, R.id.bottom_bar_text).startsWith("1 "));
		assertEquals("1 Docket For Review", text(tab, R.id.bottom_bar_text));
		assertEquals(1, list.getAdapter().getCount());
		// opened again from a list not yet refreshed: the load is refused, and neither decision can start
		TimeSheetDetailsScreen decided = Robolectric.buildActivity(TimeSheetDetailsScreen.class, open).setup().get();
		// The refusal toast is read only after Agency.settle() returns.
		Agency.settle();
		assertEquals("This timesheet has already been approved.", ShadowToast.getTextOfLatestToast());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		decided.findViewById(R.id.correct_docket).performClick();
		decided.findViewById(R.id.incorrect_docket_button).performClick();
		// The latest dialog is unchanged, so neither button opened one, and the screen stays open.
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(decided.isFinishing());

		// The outdated copy's approval is refused with the docket_changed message under the
		// access-denied title.
		stale.findViewById(R.id.correct_docket).performClick();
		AlertDialog refused = dialogSaying(main.getString(R.string.docket_changed));
		assertEquals(main.getString(R.string.access_denied_title), shadowOf(refused).getTitle());
		press(refused);
		assertTrue(stale.isFinishing());
		// Pressing OK closes it with a refresh extra set to true.
		assertTrue(shadowOf(stale).getResultIntent().getBooleanExtra("refresh", false));
	}

	@Test
	public void docketShowsChangesPhotoAndNotesAndIsDisputed() throws Exception {
		MainFragmentActivity main = timesheetTab(0);
		View tab = tabView(main);
		Agency.idleUntil(() -> text(tab, R.id.bottom_bar_text).length() > 0);
		ListView list = tab.findViewById(R.id.listview);
		// Row 0 is the docket with changes.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TimeSheetDetailsScreen details = loaded(shadowOf(main).getNextStartedActivity());
		// Red marks a value whose actual figure differs from the booked one: the end time, 16:00
		// booked against 15:30 actual, is red.
		int red = main.getResources().getColor(R.color.buttons_with_red_color);
		assertEquals("ANNA BYRNE", text(details.getWindow().getDecorView(), R.id.title1));
		assertEquals("Docket No. TS5001", text(details.getWindow().getDecorView(), R.id.client_name));
		assertEquals("16:00", text(details.getWindow().getDecorView(), R.id.end_time));
		assertEquals(red, ((TextView) details.findViewById(R.id.end_time)).getCurrentTextColor());
		assertEquals("15:30", text(details.getWindow().getDecorView(), R.id.end_time_actual));
		assertEquals("45 Mins", text(details.getWindow().getDecorView(), R.id.break_time));
		assertEquals("30 Mins", text(details.getWindow().getDecorView(), R.id.break_time_actual));
		assertEquals("AM", text(details.getWindow().getDecorView(), R.id.shift));
		// The shift has no differing actual value, so it is not red and its actual field is GONE.
		assertFalse(red == ((TextView) details.findViewById(R.id.shift)).getCurrentTextColor());
		assertEquals(View.GONE, details.findViewById(R.id.shift_actual).getVisibility());
		assertEquals("MARY O'BRIEN", text(details.getWindow().getDecorView(), R.id.supervisor));

		// The lock button opens the personnel's notes in an alert.
		details.findViewById(R.id.lock).performClick();
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Personnel Submitted Notes :", shadowOf(notes).getTitle());
		assertEquals("Stayed late to finish the handover", shadowOf(notes).getMessage());
		notes.dismiss();

		// the docket photo: a zoomable image, loaded from the docket's address on the server
		details.findViewById(R.id.done_button).performClick();
		// The photo alert's whole view is the ImageView, which is why it can be cast.
		AlertDialog photo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(photo.isShowing());
		ImageView docket = (ImageView) shadowOf(photo).getView();
		// Picasso fetches on its own threads and hands its results over in timed batches
		for (int i = 0; i < 100 && docket.getDrawable() == null; i++) {
			// At most 100 rounds, each moving the main looper's clock 250 ms and sleeping 50 ms of
			// real time so the loader's threads can deliver; this gives up after about 5 s of
			// sleep.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
		}
		assertNotNull(docket.getDrawable());
		photo.dismiss();

		// The dispute alert opens with empty notes.
		details.findViewById(R.id.incorrect_docket_button).performClick();
		AlertDialog discrepancy = ShadowAlertDialog.getLatestAlertDialog();
		discrepancy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK with empty notes leaves the alert open; only after notes are typed does OK close it.
		assertTrue(discrepancy.isShowing());
		((EditText) discrepancy.findViewById(R.id.docket_discripancy_notes)).setText("Left at 15:30, not 16:00");
		discrepancy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(discrepancy.isShowing());
		// Waits for the dispute's confirmation message.
		dialogSaying(main.getString(R.string.incorrect_docket_submit));

		// After a refresh, the disputed docket is gone and only TS5002 remains.
		tab.findViewById(R.id.refresh).performClick();
		Agency.idleUntil(() -> text(tab, R.id.bottom_bar_text).startsWith("1 "));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("TS5002", text(list.getAdapter().getView(0, null, list), R.id.docket_no));
	}

	@Test
	public void clientNotAuthorisedCallsOrSendsRequest() throws Exception {
		// From an authorised client, flagged red, to one that is not: the header shows the new client in black.
		MainFragmentActivity main = timesheetTab(1);
		// Row 1 is the authorised client whose name shows in red.
		Agency.settle();
		// This button starts the client list again, and row 2 is picked from it.
		main.done_button.performClick();
		pick(main, 2);
		View tab = tabView(main);
		assertEquals("OAKWOOD HOSPITAL", text(tab, R.id.client_name));
		assertEquals(main.getResources().getColor(R.color.text_black_color), ((TextView) tab.findViewById(R.id.client_name)).getCurrentTextColor());
		// A client that is not authorised gets the request layout in place of the docket list.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.not_authorized_layout).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.authorized_layout).getVisibility());

		// This path dials with ACTION_DIAL, which needs no permission, unlike the separate screen
		// tested below.
		tab.findViewById(R.id.call_us_for_authorization).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:015550100", dial.getDataString());

		tab.findViewById(R.id.send_request_for_Authorization).performClick();
		dialogSaying(REGISTERED);
	}

	@Test
	public void timeSheetActivityListsPendingDockets() throws Exception {
		// Built directly with the client extra; the flag "1" makes the client authorised.
		TimeSheetActivity screen = Robolectric.buildActivity(TimeSheetActivity.class,
				new Intent().putExtra("selected_item", client("CL001", "SUNRISE NURSING HOME", "1"))).setup().get();
		View root = screen.getWindow().getDecorView();
		Agency.idleUntil(() -> text(root, R.id.bottom_bar_text).length() > 0);
		// This screen writes "for" in lower case, unlike the tab's "For".
		assertEquals("2 Dockets for Review", text(root, R.id.bottom_bar_text));
		ListView list = screen.findViewById(R.id.listview);
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(text(row, R.id.text2), text(row, R.id.text2).endsWith("   WARD A"));
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		// The opened intent carries the docket number and the member ID of row 1.
		assertEquals("TS5002", open.getStringExtra("timesheet"));
		assertEquals("M003", open.getStringExtra("member_id"));
	}

	@Test
	public void sendRequestForAuthorizationCallsOrSends() throws Exception {
		// Flag "0": a client not yet authorised.
		SendRequestForAuthorization screen = Robolectric.buildActivity(SendRequestForAuthorization.class,
				new Intent().putExtra("selected_item", client("CL003", "OAKWOOD HOSPITAL", "0"))).setup().get();
		screen.findViewById(R.id.call_us_for_authorization).performClick();
		// Without CALL_PHONE, the toast shows and no call starts; the permission is granted just
		// below and the tap repeated.
		assertEquals("You cannot use this service, You have rejected permission.", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		screen.findViewById(R.id.call_us_for_authorization).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		// Here the call uses ACTION_CALL, which is why the permission mattered.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:015550100", call.getDataString());

		screen.findViewById(R.id.send_request_for_Authorization).performClick();
		// OK on the confirmation starts the main screen and finishes this one.
		press(dialogSaying(REGISTERED));
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// a client already authorised: the stand-in's refusal is shown
		SendRequestForAuthorization again = Robolectric.buildActivity(SendRequestForAuthorization.class,
				new Intent().putExtra("selected_item", client("CL001", "SUNRISE NURSING HOME", "1"))).setup().get();
		// The same request for an authorised client is refused, and the server's reason is shown
		// as a toast.
		again.findViewById(R.id.send_request_for_Authorization).performClick();
		Agency.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already"));
		assertEquals("You are already authorised to approve timesheets for this client.", ShadowToast.getTextOfLatestToast());
	}

	/** The main screen with its Timesheet tab chosen, the client at this row picked in the client list. */
	private static MainFragmentActivity timesheetTab(int clientRow) throws Exception {
		// setup() runs the activity through create, start and resume before the tab is chosen.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// the tab bar's click selects the tab by index (Robolectric's TabHost keeps the tabs without their views)
		main.tHost.setCurrentTab(4);
		// Selecting the tab starts ClientsList, which pick() completes.
		pick(main, clientRow);
		return main;
	}

	/** Picks the client at this row of the client list that the Timesheet tab has just started. */
	private static void pick(MainFragmentActivity main, int clientRow) throws Exception {
		// The next started activity must be the client list, or the tab did not ask for a client.
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(ClientsList.class.getName(), pick.getComponent().getClassName());
		ClientsList clients = Robolectric.buildActivity(ClientsList.class, pick).setup().get();
		ListView rows = clients.findViewById(R.id.listview);
		// Position and id are both the row number.
		rows.performItemClick(rows.getAdapter().getView(clientRow, null, rows), clientRow, clientRow);
		shadowOf(main).receiveResult(pick, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
		// The fragment is added only once the result has been handled, so its tag is the signal.
		Agency.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Timesheet") != null);
	}

	private static View tabView(MainFragmentActivity main) {
		// Throws NullPointerException when no fragment has that tag, such as before pick() has
		// finished.
		return main.getSupportFragmentManager().findFragmentByTag("Timesheet").getView();
	}

	/** A client of the logged-in professional, as the client list hands it on (stand-in data). */
	private static Client client(String id, String name, String authTimeSheet) {
		// The same flag goes into both of the last two arguments.
		return new Client(name, id, 0, "", authTimeSheet, authTimeSheet);
	}

	private static TimeSheetDetailsScreen loaded(Intent open) throws Exception {
		TimeSheetDetailsScreen details = Robolectric.buildActivity(TimeSheetDetailsScreen.class, open).setup().get();
		// The shift day is filled in only once the docket has loaded.
		Agency.idleUntil(() -> text(details.getWindow().getDecorView(), R.id.shift_day).length() > 0);
		return details;
	}

	/** Waits for the alert with this message (a Retrofit answer's) and returns it. */
	private static AlertDialog dialogSaying(String message) throws Exception {
		// A null message becomes the string "null" through String.valueOf, so it never matches and
		// the wait goes on.
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		return dialog;
	}

	/** Presses the alert's OK button; the dialog runs its listener through the main looper. */
	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's listener runs only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		// String.valueOf turns null text into "null"; a missing id or a view that is not a
		// TextView throws.
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}
}
