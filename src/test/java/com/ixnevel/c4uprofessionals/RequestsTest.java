/*
 * Drives the request-and-restriction screens, the personnel and reason pickers, and the client
 * notes screens under Robolectric. Each activity is built from the Intent the previous screen
 * started, and a picker's result is fed back with receiveResult. Helpers share two fields: screen,
 * the RequestPersonnel list that names and row read, and request, the last Intent from start,
 * which handBack replays. Because of that, start and handBack must pair up in order. Before
 * reading any list, the tests wait on Agency.idleUntil for server replies and for loading dialogs
 * to close.
 */
package com.ixnevel.c4uprofessionals;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.ClientNotesActivity;
import com.ixnevel.c4uprofessionals.activities.PersonelNotesScreen;
import com.ixnevel.c4uprofessionals.activities.RequestAndRestriction;
import com.ixnevel.c4uprofessionals.activities.RequestPersonnel;
import com.ixnevel.c4uprofessionals.activities.SelectPersonnelActivity;
import com.ixnevel.c4uprofessionals.activities.SelectReasonActivity;
import com.ixnevel.c4uprofessionals.activities.SetNewRestrictionActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.model.Reason;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Requests and restrictions of personnel, and client notes, for JANE MURPHY's client CL001, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	/**
	 * Set by open; names, row, showNotes and the lock refresh all read from it, so open must run
	 * before any of them.
	 */
	private RequestPersonnel screen;
	/**
	 * Holds the Intent that start last captured, and handBack delivers the picker's result as the
	 * answer to it. A nested start therefore overwrites it and must be put back before an outer
	 * handBack.
	 */
	private Intent request;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts licensed and logged in as the same
		// professional.
		Agency.behindLicence();
		Agency.loggedIn("PRF0000001", "demo1234");
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	@Test
	public void requestAndRestrictionOpenTheListsForTheClient() throws Exception {
		// Built with direct set to false and the CL001 client, which client reads from the stored
		// log-in.
		Activity menu = requestAndRestriction();
		assertEquals("SUNRISE NURSING HOME", ((TextView) menu.findViewById(R.id.client_name)).getText().toString());
		// Both rows start RequestPersonnel; only the selection_Type extra tells the two lists
		// apart.
		for (int row = 0; row < 2; row++) {
			ListView list = menu.findViewById(R.id.listview);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(RequestPersonnel.class.getName(), next.getComponent().getClassName());
			assertEquals(row == 0 ? "Request Personnel" : "Restrict Personnel", next.getStringExtra("selection_Type"));
		}
		// Opening the menu also leaves the chosen client in the PersonnelJSonLocator singleton,
		// where later screens read it.
		assertEquals("CL001", PersonnelJSonLocator.getInstance().getClientInfo().getClientId());
	}

	@Test
	public void requestedListShowsDetailsRefreshesAndRemoves() throws Exception {
		open(0);
		assertEquals(asList("ANNA BYRNE", "CIARA DOYLE"), names());
		// Tapping the name text, not the whole row, opens that member's details dialog.
		row(0).findViewById(R.id.text1).performClick();
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ANNA BYRNE", shadowOf(details).getTitle().toString());
		assertEquals("Prefers Member", ((TextView) details.findViewById(R.id.reason_value)).getText().toString());
		assertEquals("Residents know her well", ((TextView) details.findViewById(R.id.notes_value)).getText().toString());
		assertEquals("JANE MURPHY", ((TextView) details.findViewById(R.id.from_value)).getText().toString());
		// The second member has no staff notes, so the dialog shows a dash.
		assertEquals("-", showNotes(1));
		// Meanwhile BRIAN COLLINS is requested from another phone; refresh shows him.
		Map<String, String> other = new HashMap<>();
		// Builds the field map of a save call the way another device would send it.
		for (String[] field : new String[][] {{"ClientId", "CL001"}, {"ProfId", "PRF0000001"}, {"MemberId", "M002"},
				{"RRType", "REQUEST"}, {"ReasonId", "R2"}, {"ReqDate", "01/01/1900"}})
			other.put(field[0], field[1]);
		// Saves straight through the API with a synchronous execute, so the screen's list stays
		// stale until it is refreshed.
		RetroClient.getApiService(SplashActivity.appServiceLink + "/").saveClientReqResApi(other).execute();
		// On this screen the lock button reloads the list; waitForList then waits for the loading
		// dialog to close.
		screen.findViewById(R.id.lock).performClick();
		waitForList();
		assertEquals(asList("ANNA BYRNE", "CIARA DOYLE", "BRIAN COLLINS"), names());
		// The right arrow asks for confirmation instead of removing the member at once.
		row(0).findViewById(R.id.right_Arrow).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to remove this personnel from the list ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until both the removal has emptied one row and the progress dialog has closed, so
		// the adapter holds the server's new list.
		Agency.idleUntil(() -> names().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(asList("CIARA DOYLE", "BRIAN COLLINS"), names());
		// Reopening reloads from the server, which proves the removal was stored there and not
		// only in the adapter.
		open(0);
		assertEquals(asList("CIARA DOYLE", "BRIAN COLLINS"), names());
	}

	@Test
	public void newRestrictionIsPickedConfirmedAndListed() throws Exception {
		open(1);
		assertEquals(asList("EMMA FARRELL", "IAN JOYCE"), names());
		// start clicks the button, checks the target class and builds the new activity; request
		// now holds the Intent that opened set.
		SetNewRestrictionActivity set = start(screen, SetNewRestrictionActivity.class, R.id.set_new_restriction);
		assertEquals("Set New Restriction", request.getStringExtra("Screen Type"));
		// Kept aside because pickPersonnel and the reason picker each overwrite request before set
		// itself is handed back.
		Intent setRequest = request;
		// Confirming with nothing chosen only shows a prompt; the personnel check comes before the
		// reason check.
		set.findViewById(R.id.confirm_selection).performClick();
		assertEquals("Please select appropriate personnel first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pickPersonnel(set, "BRIAN COLLINS");
		assertEquals("BRIAN COLLINS", ((TextView) set.findViewById(R.id.select_personnel)).getText().toString());
		set.findViewById(R.id.confirm_selection).performClick();
		assertEquals("Please select appropriate reason first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		SelectReasonActivity reasons = start(set, SelectReasonActivity.class, R.id.select_reason_layout);
		RadioGroup group = reasons.findViewById(R.id.radiogroup);
		// Picks the reason by its label rather than by its position, so the order of the reason
		// list doesn't matter.
		for (int i = 0; i < group.getChildCount(); i++)
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals("Attendance issues"))
				group.getChildAt(i).performClick();
		// The lock button in a picker ends it with a result; handBack asserts the picker is
		// finishing.
		reasons.findViewById(R.id.lock).performClick();
		handBack(set, reasons);
		assertEquals("Attendance issues", ((TextView) set.findViewById(R.id.reason)).getText().toString());
		set.findViewById(R.id.confirm_selection).performClick();
		// The save reply arrives asynchronously, so the test waits until the latest alert carries
		// the request_saved message.
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& set.getString(R.string.request_saved).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Restores set's own Intent, so its result reaches screen as the answer to the request
		// that opened it.
		request = setRequest;
		handBack(screen, set);
		// Receiving the result makes screen reload its list, which now includes the new
		// restriction.
		waitForList();
		assertEquals(asList("EMMA FARRELL", "IAN JOYCE", "BRIAN COLLINS"), names());
	}

	@Test
	public void restrictingARequestedMemberIsRefused() throws Exception {
		open(1);
		SetNewRestrictionActivity set = start(screen, SetNewRestrictionActivity.class, R.id.set_new_restriction);
		pickPersonnel(set, "ANNA BYRNE");
		SelectReasonActivity reasons = start(set, SelectReasonActivity.class, R.id.select_reason_layout);
		((RadioGroup) reasons.findViewById(R.id.radiogroup)).getChildAt(2).performClick();
		reasons.findViewById(R.id.lock).performClick();
		handBack(set, reasons);
		set.findViewById(R.id.confirm_selection).performClick();
		// String.valueOf guards against a dialog whose title is null while the test waits.
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Restriction Denied".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("ANNA BYRNE is on the requested list. Please remove the member from it first.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clear in the picker takes the member away again.
		SelectPersonnelActivity members = start(set, SelectPersonnelActivity.class, R.id.select_personnel_layout);
		// In the personnel picker, left_nav clears the current choice before lock returns the
		// result.
		members.findViewById(R.id.left_nav).performClick();
		members.findViewById(R.id.lock).performClick();
		handBack(set, members);
		assertEquals("No personnel selected", ((TextView) set.findViewById(R.id.select_personnel)).getText().toString());
	}

	@Test
	public void reasonPickerWithNoReasonListClearsAndReturns() throws Exception {
		open(1);
		// What getReasonList leaves when a reply's reasons can't be read: no list at all.
		PersonnelJSonLocator.getInstance().setReasonList(null);
		SetNewRestrictionActivity set = start(screen, SetNewRestrictionActivity.class, R.id.set_new_restriction);
		SelectReasonActivity reasons = start(set, SelectReasonActivity.class, R.id.select_reason_layout);
		// left_side_navigation clears the reason, so set shows the no_reason_selected text.
		reasons.findViewById(R.id.left_side_navigation).performClick();
		reasons.findViewById(R.id.lock).performClick();
		handBack(set, reasons);
		assertEquals(set.getString(R.string.no_reason_selected), ((TextView) set.findViewById(R.id.reason)).getText().toString());
	}

	@Test
	public void sideIndexFindsLowerCaseNames() throws Exception {
		// The stand-in keeps names in capitals; here the members' names are in lower case.
		List<Personnel> people = new ArrayList<>();
		// 26 letters with two members each gives 52 lower-case names, so every index letter has
		// entries.
		for (char letter = 'a'; letter <= 'z'; letter++)
			for (int i = 1; i <= 2; i++)
				people.add(new Personnel(letter + "member " + i, "X" + letter + i, "RN"));
		PersonnelJSonLocator.getInstance().setPersonnelList(people);
		SelectPersonnelActivity members = Robolectric.buildActivity(SelectPersonnelActivity.class).setup().get();
		LinearLayout index = members.findViewById(R.id.sideIndex);
		// Index children follow a to z, so child 12 is m.
		assertEquals("m", ((TextView) index.getChildAt(12)).getText().toString().toLowerCase());
		// Touches the middle of the 13th of 26 equal slots: 12.5 of 26 parts of the index's
		// height.
		float y = index.getHeight() * 12.5f / 26;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = members.findViewById(R.id.listview);
		// The 12 letters before m take three rows each (two members plus one non-Personnel row of
		// the kind pickPersonnel skips), so m starts at position 36.
		assertEquals(12 * 3, list.getFirstVisiblePosition());
	}

	@Test
	public void clientNotesShowAndSaveEachKind() throws Exception {
		// The notes screen takes the same client object the menus receive.
		ClientNotesActivity notes = Robolectric.buildActivity(ClientNotesActivity.class,
				new Intent().putExtra("selected_item", client("CL001"))).setup().get();
		String[] kinds = {"Personnel", "Parking", "Entry"};
		String[] stored = {"PLEASE REPORT TO THE NURSE IN CHARGE ON ARRIVAL. NAME BADGES MUST BE WORN.",
				"STAFF PARKING AT THE REAR OF THE BUILDING, SPACES 20-35.", "STAFF ENTRANCE CODE 4711, SIDE DOOR BESIDE THE KITCHEN."};
		// Rows 0 to 2 open the Personnel, Parking and Entry notes, in that order.
		for (int row = 0; row < 3; row++) {
			PersonelNotesScreen note = openNote(notes, row, kinds[row]);
			assertEquals(stored[row], ((EditText) note.findViewById(R.id.client_notes_Edit)).getText().toString());
		}
		PersonelNotesScreen note = openNote(notes, 1, "Parking");
		((EditText) note.findViewById(R.id.client_notes_Edit)).setText("use the side gate");
		note.findViewById(R.id.done_button).performClick();
		AlertDialog saved = Agency.alert(null);
		assertEquals("Notes saved successfully. Thank you.", shadowOf(saved).getMessage().toString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(note.isFinishing());
		String shown = ((EditText) openNote(notes, 1, "Parking").findViewById(R.id.client_notes_Edit)).getText().toString();
		// The saved note comes back in capitals, followed by a name and a bracketed dd-dd-yyyy
		// hh:mm:ss stamp, so the test matches a pattern instead of a fixed time.
		assertTrue(shown, shown.matches("USE THE SIDE GATE JANE MURPHY\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\\]"));
	}

	/**
	 * Opens one kind of note from the client notes list and waits until its text has loaded from
	 * the server.
	 */
	private PersonelNotesScreen openNote(Activity notes, int row, String kind) throws Exception {
		ListView list = notes.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent next = shadowOf(notes).getNextStartedActivity();
		assertEquals(kind, next.getStringExtra("selected_item"));
		// Clears earlier alerts, so a later lookup of the latest dialog sees only those raised by
		// this note screen.
		ShadowAlertDialog.reset();
		PersonelNotesScreen note = Robolectric.buildActivity(PersonelNotesScreen.class, next).setup().get();
		// An empty edit box means the reply hasn't arrived yet, so the wait ends once any text is
		// shown.
		Agency.idleUntil(() -> ((EditText) note.findViewById(R.id.client_notes_Edit)).getText().length() > 0);
		return note;
	}

	/** The client as the stored log-in lists it (what ClientsList and the drawer pass on). */
	private static Client client(String id) throws Exception {
		// The preference holds a JSON array whose elements are themselves JSON strings, so each
		// one is parsed a second time.
		JSONArray clients = new JSONArray(Agency.prefs().getString("CLIENTS_JSON_PREFERNCE", ""));
		for (int i = 0; i < clients.length(); i++) {
			JSONObject c = new JSONObject(clients.getString(i));
			if (c.getString("ClientHID").equals(id))
				return new Client(c.getString("CLHName"), id, Integer.parseInt(c.getString("ServiceLocation")),
						c.getString("Infection"), c.getString("AuthTimeSheet"), c.getString("AuthMbrOnline"));
		}
		// Returns null when no stored client has that ClientHID.
		return null;
	}

	private Activity requestAndRestriction() throws Exception {
		return Robolectric.buildActivity(RequestAndRestriction.class,
				new Intent().putExtra("direct", false).putExtra("selected_item", client("CL001"))).setup().get();
	}

	/** Opens Request Personnel (0) or Restrict Personnel (1) from RequestAndRestriction and waits for its list. */
	private void open(int row) throws Exception {
		Activity menu = requestAndRestriction();
		ListView list = menu.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Builds RequestPersonnel from the Intent the menu started, so it gets the real
		// selection_Type and client extras.
		screen = Robolectric.buildActivity(RequestPersonnel.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		waitForList();
	}

	private void waitForList() throws Exception {
		// The condition holds once a dialog has been shown and has closed, so it relies on the
		// list screen showing a loading dialog while it fetches.
		Agency.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	private View row(int i) {
		ListView list = screen.findViewById(R.id.listview);
		// Builds a fresh row view with no convertView; the listeners the adapter attaches to it
		// act on the same data as the rows on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** The staff notes the details dialog of this row shows. */
	private String showNotes(int row) {
		row(row).findViewById(R.id.text1).performClick();
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.notes_value)).getText().toString();
	}

	private List<String> names() {
		ListView list = screen.findViewById(R.id.listview);
		List<String> names = new ArrayList<>();
		// Returns an empty list while the adapter is still null, before the first load finishes.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.add(((TextView) row(i).findViewById(R.id.text1)).getText().toString());
		return names;
	}

	private void pickPersonnel(Activity set, String name) {
		SelectPersonnelActivity members = start(set, SelectPersonnelActivity.class, R.id.select_personnel_layout);
		ListView list = members.findViewById(R.id.listview);
		// Section rows that aren't Personnel are skipped; every row whose name matches gets
		// clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Personnel && ((Personnel) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		members.findViewById(R.id.lock).performClick();
		handBack(set, members);
	}

	/**
	 * Clicks the button, checks that the started Intent targets type, stores it in request and
	 * builds the activity from it.
	 */
	private <T extends Activity> T start(Activity from, Class<T> type, int button) {
		from.findViewById(button).performClick();
		request = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(type, request).setup().get();
	}

	private void handBack(Activity to, Activity picker) {
		// Fails unless the picker has finished, since only then has it set its final result.
		assertTrue(picker.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void reasonsThatDifferOnlyInCaseAreOneInASet() {
		// equals ignores the case of the description (SetNewRestrictionActivity finds "Prefers Member" so)
		assertEquals(1, new HashSet<>(asList(new Reason("R1", "Prefers Member"), new Reason("R2", "prefers member"))).size());
	}
}
