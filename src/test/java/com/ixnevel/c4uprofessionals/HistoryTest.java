/*
 * Tests the History tab. setUp logs in, opens tab 3 and picks client row 0, so every test starts
 * with the first client's past-shift counts showing. pick, list and open each build the next
 * activity from the Intent the previous one started and then call settle() so its server reply
 * arrives. Results are handed back by hand with receiveResult. counts() and the shared
 * BookingsTest helpers turn the visible rows into strings, so the assertions compare plain text.
 */
package com.ixnevel.c4uprofessionals;

import static com.ixnevel.c4uprofessionals.Agency.settle;
import static com.ixnevel.c4uprofessionals.BookingsTest.message;
import static com.ixnevel.c4uprofessionals.BookingsTest.shifts;
import static com.ixnevel.c4uprofessionals.BookingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.ActionDetailHistoryScreen;
import com.ixnevel.c4uprofessionals.activities.ActionsListHistoryScreen;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.model.Client;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** History tab: the counts of past shifts, the past shifts of one kind and one of them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Kept so a test can drive the main screen through pause, stop and destroy.
	 */
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity main;
	/**
	 * The History fragment's root view, looked up by its tag once the client has been picked.
	 */
	private View tab;

	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
		Agency.loggedIn("PRF0000001", "demo1234");
		// Runs before every test, so no test has to pick the first client itself.
		history();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	@Test
	public void countsOfTheChosenClientOpenItsPastShifts() throws Exception {
		assertEquals("Bookings History", ((TextView) main.findViewById(R.id.title1)).getText().toString());
		assertEquals("SUNRISE NURSING HOME", text(tab, R.id.client_name));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.inst).getVisibility());
		// Each row reads as its label and count, e.g. "Booked 4".
		assertEquals("[Booked 4, Cancelled 2, Unfilled 2]", counts());
		// The tab's Clients button picks another client: its name and counts replace these
		main.done_button.performClick();
		// Row 1 is a flagged client, which is why its name turns red below.
		pick(1);
		assertEquals("RIVERSIDE CARE CENTRE", text(tab, R.id.client_name));
		assertEquals("[Booked 3, Cancelled 2, Unfilled 2]", counts());
		// The flagged client's red name turns back for an unflagged one
		assertEquals(Color.RED, ((TextView) tab.findViewById(R.id.client_name)).getCurrentTextColor());
		main.done_button.performClick();
		pick(0);
		assertEquals(main.getResources().getColor(R.color.text_black_color), ((TextView) tab.findViewById(R.id.client_name)).getCurrentTextColor());
		((ListView) tab.findViewById(R.id.listview)).performItemClick(null, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActionsListHistoryScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("Unfilled", next.getStringExtra("selection_Type"));
	}

	@Test
	public void pastShiftsOfOneKindOpenOne() throws Exception {
		// Opens the Unfilled list, whose rows have no member name, so shifts() trims them to type
		// and qualification only.
		ActionsListHistoryScreen list = list(2);
		assertEquals("Unfilled", text(list.getWindow().getDecorView(), R.id.title1));
		assertEquals("[AM EN, NIGHT RN]", shifts(list));
		// The first row's date is the shift's day, seven days before today in the test's clock,
		// formatted by day().
		assertEquals(day(-7), text(((ListView) list.findViewById(R.id.listview)).getChildAt(0), R.id.text1));
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ActionDetailHistoryScreen.class.getName(), next.getComponent().getClassName());
		// Row 1 is S1107, whose row shows no member; its Member_ID extra is "0", and the client
		// picked in setUp travels as "Client_info".
		assertEquals("S1107 0 Unfilled CL001", next.getStringExtra("Shift_ID") + " " + next.getStringExtra("Member_ID") + " "
				+ next.getStringExtra("selection_Type") + " " + ((Client) next.getParcelableExtra("Client_info")).getClientId());
	}

	@Test
	public void pastShiftShowsItsDetailsAndBackCloses() throws Exception {
		ActionsListHistoryScreen list = list(0);
		// Rows appear in the order the server returns them, and the test relies on that order when
		// it opens row 0 and row 3.
		assertEquals("[PM EN CIARA DOYLE, AM RN ANNA BYRNE, NIGHT RN BRIAN COLLINS, AM RN EMMA FARRELL]", shifts(list));
		ActionDetailHistoryScreen detail = open(list, 0);
		View screen = detail.getWindow().getDecorView();
		assertEquals("Booked SUNRISE NURSING HOME", text(screen, R.id.title1) + " " + text(screen, R.id.client_name));
		// The date and the time range are joined with three spaces.
		assertEquals(day(-2) + "   15:00 - 23:30", text(screen, R.id.date_and_day));
		assertEquals("PM WARD A EN Wound Care CIARA DOYLE", text(screen, R.id.shift_type) + " " + text(screen, R.id.address) + " "
				+ text(screen, R.id.qualification) + " " + text(screen, R.id.expertise) + " " + text(screen, R.id.member_name));
		screen.findViewById(R.id.left_side_navigation).performClick();
		assertTrue(detail.isFinishing());
		// S1108 is locked by the agency: its detail closes and the list shows the alert
		ActionDetailHistoryScreen locked = open(list, 3);
		assertTrue(locked.isFinishing());
		// Robolectric does not deliver results between activities built separately, so the
		// finished detail's code and Intent are passed to the list by hand.
		shadowOf(list).receiveResult(locked.getIntent(), shadowOf(locked).getResultCode(), shadowOf(locked).getResultIntent());
		assertEquals("This shift has been locked by Agency. Please try later.", message());
	}

	@Test
	public void leavingBeforeTheCountsArriveEndsQuietly() throws Exception {
		// Clients button, as in the first test, but the picked client's counts are requested while
		// the server is silent.
		main.done_button.performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		ClientsList clients = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
		((ListView) clients.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		// unanswered() stops the server and holds its port, so the counts request hangs. Closing
		// the socket at the end of the try block, after the main screen is destroyed, makes the
		// request fail.
		try (ServerSocket silent = BookingsTest.unanswered()) {
			shadowOf(main).receiveResult(picker, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
			// The user leaves the app before the counts arrive; then the request fails
			controller.pause().stop().destroy();
		}
		settle();
		// After the failure reaches a destroyed screen, the latest dialog must not be left
		// showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the History tab and picks the first client, as the app asks with several clients. */
	private void history() throws Exception {
		// setup() runs create, start and resume, so the tabs exist before one is selected.
		controller = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
		main = controller.get();
		// Tab 3 is History; selecting it starts the client picker because this login has several
		// clients.
		main.tHost.setCurrentTab(3);
		pick(0);
		tab = main.getSupportFragmentManager().findFragmentByTag("History").getView();
	}

	/** Picks the client in the given row of the client picker just started. */
	private void pick(int client) throws Exception {
		Intent picker = shadowOf(main).getNextStartedActivity();
		ClientsList clients = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
		((ListView) clients.findViewById(R.id.listview)).performItemClick(null, client, client);
		// The picker's result reaches the main screen only through this hand-off; settle() then
		// lets the counts request complete.
		shadowOf(main).receiveResult(picker, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
		settle();
	}

	private String counts() {
		List<String> rows = new ArrayList<String>();
		ListView list = tab.findViewById(R.id.listview);
		// getChildCount counts only rows that have been laid out, which covers these short lists.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(text(list.getChildAt(i), R.id.text1) + " " + text(list.getChildAt(i), R.id.text2));
		return rows.toString();
	}

	private ActionsListHistoryScreen list(int row) throws Exception {
		((ListView) tab.findViewById(R.id.listview)).performItemClick(null, row, row);
		ActionsListHistoryScreen list = Robolectric.buildActivity(ActionsListHistoryScreen.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		return list;
	}

	private ActionDetailHistoryScreen open(ActionsListHistoryScreen list, int row) throws Exception {
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, row, row);
		ActionDetailHistoryScreen detail = Robolectric.buildActivity(ActionDetailHistoryScreen.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		settle();
		return detail;
	}

	/** A day relative to today as the history screens show it, e.g. "Tue Dec 15". */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.add rolls over months and years, e.g. day(-7) on 3 January gives 27 December of
		// the previous year. The formatter uses the default locale and time zone.
		return new SimpleDateFormat("EEE MMM dd").format(c.getTime());
	}
}
