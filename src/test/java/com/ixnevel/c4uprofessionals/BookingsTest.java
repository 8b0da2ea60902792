package com.ixnevel.c4uprofessionals;

import static com.ixnevel.c4uprofessionals.Agency.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.ActionDetailScreen;
import com.ixnevel.c4uprofessionals.activities.ActionsListScreen;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.services.RetroClient;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Bookings tab: the shift counts, the shifts of one kind, one shift and the decisions on it. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity main;
	private View tab;
	private Intent listIntent;

	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
		Agency.loggedIn("PRF0000001", "demo1234");
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	@Test
	public void countsOfTheChosenClientOpenItsShiftsAndReloadAfterAnAccept() throws Exception {
		bookings(0);
		assertEquals("Bookings", ((TextView) main.findViewById(R.id.title1)).getText().toString());
		assertEquals("SUNRISE NURSING HOME", text(tab, R.id.client_name));
		assertEquals("[Please Action 3, Processing 2, Booked 2, Cancelled 2]", counts());
		ActionsListScreen list = list(0);
		assertEquals("Action", text(list.getWindow().getDecorView(), R.id.title1));
		assertEquals("[AM RN ANNA BYRNE, PM EN CIARA DOYLE, AM RN HELEN IRWIN]", shifts(list));
		// Accepting the nominated member posts at once, without a confirmation
		ActionDetailScreen detail = open(list, 0);
		assertEquals("Accept Nominated Member", text(decor(detail), R.id.confirm_booking));
		decide(list, detail, R.id.confirm_booking, null);
		assertEquals("[PM EN CIARA DOYLE, AM RN HELEN IRWIN]", shifts(list));
		back(list);
		assertEquals("[Please Action 2, Processing 2, Booked 3, Cancelled 2]", counts());
		// The tab's Clients button picks another client: its name, in red when flagged, and its counts
		main.done_button.performClick();
		pick(1);
		assertEquals("RIVERSIDE CARE CENTRE", text(tab, R.id.client_name));
		assertEquals(Color.RED, ((TextView) tab.findViewById(R.id.client_name)).getCurrentTextColor());
		assertEquals("[Please Action 2, Processing 2, Booked 2, Cancelled 2]", counts());
		// An unflagged client again: the name turns back from red
		main.done_button.performClick();
		pick(0);
		assertEquals(main.getResources().getColor(R.color.text_black_color), ((TextView) tab.findViewById(R.id.client_name)).getCurrentTextColor());
	}

	@Test
	public void shiftListRefreshesAndReportsLockedOrChangedShifts() throws Exception {
		bookings(0);
		ActionsListScreen list = list(0);
		// S1009 is locked by the agency: its detail closes and the list shows the alert
		ActionDetailScreen locked = open(list, 2);
		returned(list, locked);
		assertEquals("This shift has been locked by Agency. Please try later.", message());
		// Another device accepts S1001: refresh shows it gone
		RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfUpdateActionShiftApi("S1001", "M001", "CL001",
				"PRF0000001").execute();
		list.findViewById(R.id.lock).performClick();
		settle();
		assertEquals("[PM EN CIARA DOYLE, AM RN HELEN IRWIN]", shifts(list));
		// S1002 is rejected elsewhere while it is open here: the accept is refused and the list reloads
		ActionDetailScreen stale = open(list, 0);
		RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfRejectPersonellApi("S1002", "M003", "CL001",
				"PRF0000001").execute();
		stale.findViewById(R.id.confirm_booking).performClick();
		settle();
		assertEquals(stale.getString(R.string.released_update), message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		returned(list, stale);
		assertEquals("[AM RN HELEN IRWIN]", shifts(list));
	}

	@Test
	public void shiftDetailShowsMemberDetailsAndTheInfectionText() throws Exception {
		bookings(1);
		ActionDetailScreen detail = open(list(0), 0);
		View screen = decor(detail);
		assertTrue(text(screen, R.id.date_and_day).endsWith("08:00 - 20:00  DAY"));
		assertEquals("MAIN WING RN Respiratory Care BRIAN COLLINS Personnel Nominated", text(screen, R.id.address) + " "
				+ text(screen, R.id.qualification) + " " + text(screen, R.id.expertise) + " " + text(screen, R.id.member_name)
				+ " " + text(screen, R.id.personnel_status));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_buttons_layout).getVisibility());
		// The flagged client's name and the shift's area show the infection text
		screen.findViewById(R.id.client_name).performClick();
		assertEquals("Flu outbreak - PPE required in all areas", message());
		screen.findViewById(R.id.address).performClick();
		assertEquals("Flu outbreak - PPE required in all areas", message());
		screen.findViewById(R.id.member_icon).performClick();
		settle();
		AlertDialog member = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("BRIAN COLLINS", shadowOf(member).getTitle().toString());
		String shown = "";
		for (int id : new int[] {R.id.nationality_value, R.id.year_of_exp_value, R.id.distance_value, R.id.phone_value})
			shown += ((TextView) member.findViewById(id)).getText() + " ";
		assertEquals("Irish 12 4 km 0861110002 ", shown);
	}

	@Test
	public void rejectAndCancelAskFirstAndAnEmptyListCloses() throws Exception {
		bookings(1);
		assertEquals("[Please Action 2, Processing 2, Booked 2, Cancelled 2]", counts());
		ActionsListScreen list = list(0);
		decide(list, open(list, 0), R.id.reject,
				"You have opted to Reject nominated personnel. Please choose Reject to confirm your selection.");
		assertEquals("[NIGHT EN DAVID EGAN]", shifts(list));
		decide(list, open(list, 0), R.id.cancel_Shift, "Are you sure you want to cancel this Shift?");
		// The list is empty now: it closes itself and the counts reload
		assertTrue(list.isFinishing());
		returned(main, list, listIntent);
		assertEquals("[Please Action 0, Processing 3, Booked 2, Cancelled 3]", counts());
		// A row counting 0 opens nothing
		((ListView) tab.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bookedAndProcessingShiftsCancelAndCancelledOnesReinstate() throws Exception {
		bookings(0);
		ActionsListScreen booked = list(2);
		decide(booked, open(booked, 0), R.id.confirm_booking, "Are you sure you want to cancel this Shift?");
		assertEquals("[PM EN DAVID EGAN]", shifts(booked));
		back(booked);
		ActionsListScreen processing = list(1);
		assertEquals("[NIGHT RN, AM HCA FIONN GALLAGHER]", shifts(processing));
		decide(processing, open(processing, 0), R.id.confirm_booking, "Are you sure you want to cancel this Shift?");
		back(processing);
		assertEquals("[Please Action 3, Processing 1, Booked 1, Cancelled 4]", counts());
		ActionsListScreen cancelled = list(3);
		assertEquals("[AM RN, NIGHT RN, AM RN, PM HCA]", shifts(cancelled));
		// S1008 was cancelled by the agency: no re-instate button
		assertEquals(View.GONE, decor(open(cancelled, 3)).findViewById(R.id.confirm_booking).getVisibility());
		ActionDetailScreen s1007 = open(cancelled, 2);
		assertEquals("Re-instate Shift", text(decor(s1007), R.id.confirm_booking));
		decide(cancelled, s1007, R.id.confirm_booking, "Would you like to re-instate this shift?");
		assertEquals("[AM RN, NIGHT RN, PM HCA]", shifts(cancelled));
		back(cancelled);
		assertEquals("[Please Action 3, Processing 2, Booked 1, Cancelled 3]", counts());
	}

	@Test
	public void leavingBeforeTheCountsArriveEndsQuietly() throws Exception {
		bookings(0);
		main.done_button.performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		ClientsList clients = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
		((ListView) clients.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		try (ServerSocket silent = unanswered()) {
			shadowOf(main).receiveResult(picker, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
			// The user leaves the app before the counts arrive; then the request fails
			controller.pause().stop().destroy();
		}
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Stops the stand-in and holds its port: the app's requests are taken but not answered until this closes. */
	static ServerSocket unanswered() throws Exception {
		int port = Uri.parse(SplashActivity.appServiceLink).getPort();
		Agency.stop();
		return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Opens the Bookings tab and picks the client in the given row of the picker, as the app asks with several clients. */
	private void bookings(int client) throws Exception {
		controller = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup();
		main = controller.get();
		main.tHost.setCurrentTab(2);
		pick(client);
		tab = main.getSupportFragmentManager().findFragmentByTag("Bookings").getView();
	}

	/** Picks the client in the given row of the client picker just started. */
	private void pick(int client) throws Exception {
		Intent picker = shadowOf(main).getNextStartedActivity();
		ClientsList clients = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
		((ListView) clients.findViewById(R.id.listview)).performItemClick(null, client, client);
		returned(main, clients, picker);
	}

	/** Taps a row of the counts and starts the shift list it asks for. */
	private ActionsListScreen list(int row) throws Exception {
		((ListView) tab.findViewById(R.id.listview)).performItemClick(null, row, row);
		listIntent = shadowOf(main).getNextStartedActivity();
		ActionsListScreen list = Robolectric.buildActivity(ActionsListScreen.class, listIntent).setup().get();
		settle();
		return list;
	}

	private ActionDetailScreen open(ActionsListScreen list, int row) throws Exception {
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, row, row);
		ActionDetailScreen detail = Robolectric.buildActivity(ActionDetailScreen.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		settle();
		return detail;
	}

	/** Presses a decision button, confirms where the screen asks, and hands the closed detail's result to the list. */
	private void decide(ActionsListScreen list, ActionDetailScreen detail, int button, String confirmation) throws Exception {
		detail.findViewById(button).performClick();
		if (confirmation != null) {
			assertEquals(confirmation, message());
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		settle();
		returned(list, detail);
	}

	private void returned(ActionsListScreen list, ActionDetailScreen detail) throws Exception {
		assertTrue(detail.isFinishing());
		returned(list, detail, detail.getIntent());
	}

	private void returned(Activity to, Activity from, Intent request) throws Exception {
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	/** The list's Back, with its result handed to the Bookings tab. */
	private void back(ActionsListScreen list) throws Exception {
		list.findViewById(R.id.left_side_navigation).performClick();
		returned(main, list, listIntent);
	}

	private static View decor(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String counts() {
		List<String> rows = new ArrayList<String>();
		ListView list = tab.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(text(list.getChildAt(i), R.id.text1) + " " + text(list.getChildAt(i), R.id.text2));
		return rows.toString();
	}

	/** Shift type, qualification and member of each row. */
	static String shifts(Activity screen) {
		List<String> rows = new ArrayList<String>();
		ListView list = screen.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add((text(row, R.id.text2) + " " + text(row, R.id.text4) + " " + text(row, R.id.text3)).trim());
		}
		return rows.toString();
	}
}
