/*
 * Drives the Orders tab of MainFragmentActivity under Robolectric. Each test logs a professional
 * in, shows tab 1, picks a client and fills the ten booking rows through the picker activities or
 * dialogs those rows open, then checks the rows, alerts, toasts and what the server reports. A
 * picker is never launched by the system: start builds it from the intent the activity recorded
 * and keeps that intent in request, and handBack feeds the picker's result back with
 * receiveResult. Because request holds only the latest intent, each start has to be handed back
 * before the next one. Rows are read and clicked through the list adapter, so no row has to be
 * laid out.
 */
package com.ixnevel.c4uprofessionals;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.CustomSingleChoiceListview;
import com.ixnevel.c4uprofessionals.activities.EnterTextActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.MyCalendarActivity;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListViewGastro;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListview;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListviewExpertise;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.fragments.OrdersFragment;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.services.RetroClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Orders tab: a booking for a client, from its details to AddNewShift, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Rebuilt by each test, directly or through ordersFor; start reads the activities it records
	 * and handBack delivers picker results to it.
	 */
	private MainFragmentActivity main;
	/**
	 * Found by the tag "Orders" only after tab 1 is shown, so it is null until a test sets it;
	 * tap, shown and confirmBooking all need it.
	 */
	private OrdersFragment orders;
	/** The intent of the picker the screen started last. */
	private Intent request;

	@Before
	public void setUp() throws Exception {
		// Paired with Agency.stop in tearDown, which also runs after the test that calls stop
		// itself partway through.
		Agency.behindLicence();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	@Test
	public void oneClientOpensOnItsBookingDetails() throws Exception {
		// TOM KELLY confirms his contact details, as his first log-in asks, and has one client.
		RetroClient.getApiService(SplashActivity.appServiceLink + "/").updateProfessionalPhoneDtlApi("PRF0000002", "tom.kelly@example.com", "0859876543").execute();
		Agency.loggedIn("PRF0000002", "start123");
		main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		main.tHost.setCurrentTab(1);
		orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentByTag("Orders");
		// The rows are read only after the shift-type lookup in clientJSonLocator is no longer
		// empty, which shows the single client's details have been loaded.
		Agency.idleUntil(() -> !main.clientJSonLocator.getShiftType().isEmpty());
		assertEquals("SUNRISE NURSING HOME", ((TextView) orders.getView().findViewById(R.id.client_name)).getText().toString());
		// The load raised no toast at all, the connection-error toast included.
		assertNull(ShadowToast.getTextOfLatestToast());
		// Row order used by every test: 0 dates, 1 shift type, 2 start, 3 end, 4 grade, 5
		// personnel, 6 note, 7 expertise, 8 the SingleSelectionListViewGastro row, 9 order number.
		assertEquals(asList("", "", "", "", "", "Optional", "Optional", "Optional", "Optional", "Optional"), shownRows());
		// offered presses Done without a choice, so these checks read each list without filling
		// the row.
		assertEquals(asList("AM", "PM", "NIGHT"), offered(1, SingleSelectionListview.class));
		assertEquals(asList("RN", "EN", "HCA"), offered(4, SingleSelectionListview.class));
		assertEquals(asList("Dementia Care", "Palliative Care", "Wound Care"), offered(7, SingleSelectionListviewExpertise.class));
		assertEquals(asList("WARD A", "WARD B (ISOLATION)"), offered(8, SingleSelectionListViewGastro.class));
	}

	@Test
	public void clearAllKeepsTheAppRunningWhenTheDetailsCouldNotLoad() throws Exception {
		RetroClient.getApiService(SplashActivity.appServiceLink + "/").updateProfessionalPhoneDtlApi("PRF0000002", "tom.kelly@example.com", "0859876543").execute();
		Agency.loggedIn("PRF0000002", "start123");
		main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// Stopped after the activity is built, so the log-in data is in place but the request the
		// Orders tab makes fails and shows the connection-error toast.
		Agency.stop();
		main.tHost.setCurrentTab(1);
		Agency.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
		orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentByTag("Orders");
		// The test only passes if this click returns without throwing and leaves changeTabFlag at
		// 0.
		orders.getView().findViewById(R.id.clear_All).performClick();
		assertEquals(0, MainFragmentActivity.changeTabFlag);
	}

	@Test
	public void bookingStoresOneShiftPerChosenDate() throws Exception {
		ordersFor(1);
		// For this client row 9 starts as a single space, while after a booking it reads empty, as
		// the last row check shows.
		assertEquals(" ", shown(9));
		// Counted first so that the final check measures only this booking: two dates make two
		// shifts, so a count of 5 here must be 7 at the end.
		int before = processingCount("CL002");
		Calendar first = day(1);
		Calendar second = day(2);
		pickDates(first, second);
		SimpleDateFormat label = new SimpleDateFormat("dd MMM yyyy");
		// The dates row joins the days as dd MMM yyyy, separated by a comma with no space, earlier
		// day first here.
		assertEquals(label.format(first.getTime()) + "," + label.format(second.getTime()), shown(0));
		tap(1);
		// Choosing DAY fills the start and end rows by itself, with 08:00 and 20:00 as the next
		// two checks show.
		choose(SingleSelectionListview.class, "DAY");
		assertEquals("08:00", shown(2));
		assertEquals("20:00", shown(3));
		tap(4);
		choose(SingleSelectionListview.class, "RN");
		tap(7);
		choose(SingleSelectionListviewExpertise.class, "Respiratory Care");
		tap(8);
		choose(SingleSelectionListViewGastro.class, "EAST WING");
		enterText(9, R.id.order_no, "PO9001");
		enterText(6, R.id.booking_note, "Ask for the nurse in charge");
		// Row 5 stays Optional because no member was picked, while the note row shows the typed
		// text in place of Optional.
		assertEquals(asList(shown(0), "DAY", "08:00", "20:00", "RN", "Optional", "Ask for the nurse in charge", "Respiratory Care", "EAST WING", "PO9001"), shownRows());
		assertEquals(main.getString(R.string.ordered_Successfully), confirmBooking());
		// A successful booking resets every row, order number included, to empty or Optional.
		assertEquals(asList("", "", "", "", "", "Optional", "Optional", "Optional", "Optional", ""), shownRows());
		assertEquals(before + 2, processingCount("CL002"));
	}

	@Test
	public void preferredPersonnelIsBookedWithTheShift() throws Exception {
		ordersFor(0);
		Calendar day = day(3);
		pickDates(day);
		tap(1);
		choose(SingleSelectionListview.class, "AM");
		tap(4);
		choose(SingleSelectionListview.class, "RN");
		tap(5);
		// Row 5 opens its picker only after the app has done its own work, so the test waits for a
		// recorded start instead of calling start at once.
		Agency.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		CustomSingleChoiceListview pick = start(CustomSingleChoiceListview.class);
		pick.findViewById(R.id.view_member).performClick();
		// View Member with no row checked gives this alert instead of member details.
		assertEquals("Please select appropriate Member first.", message(ShadowAlertDialog.getLatestAlertDialog()));
		// RN members free that day and not restricted here: ANNA BYRNE works elsewhere, EMMA FARRELL is restricted.
		ListView members = pick.findViewById(R.id.listview);
		assertEquals(2, members.getAdapter().getCount());
		View first = members.getAdapter().getView(0, null, members);
		assertEquals("BRIAN COLLINS", ((TextView) first.findViewById(R.id.text1)).getText().toString());
		// Checking row 0 gives View Member a member to show.
		members.performItemClick(first, 0, 0);
		pick.findViewById(R.id.view_member).performClick();
		// The details dialog takes the member's name as its title once its data arrive; its
		// registration field is read only after that.
		Agency.idleUntil(() -> "BRIAN COLLINS".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("NMBI 120877", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reg_value)).getText().toString());
		pick.findViewById(R.id.lock).performClick();
		handBack(pick);
		assertEquals("BRIAN COLLINS", shown(5));
		// More members than the screen holds: scrolled past the chosen one no row shows checked, and back up it does.
		for (int i = 1; i <= 20; i++)
			main.clientJSonLocator.getPersonnel().add(new Personnel("RN MEMBER " + i, "M9" + i, ""));
		tap(5);
		CustomSingleChoiceListview again = start(CustomSingleChoiceListview.class);
		ListView rows = again.findViewById(R.id.listview);
		// With row 2 first visible, the checked row 0 is off screen; no recycled view may carry
		// its check to another member.
		rows.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows.getFirstVisiblePosition());
		for (int i = 0; i < rows.getChildCount(); i++)
			assertFalse(((Checkable) rows.getChildAt(i)).isChecked());
		// Scrolled back, child 0 shows row 0 again and has to be checked.
		rows.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((Checkable) rows.getChildAt(0)).isChecked());
		again.findViewById(R.id.lock).performClick();
		handBack(again);
		// Done with no new choice keeps the member picked before.
		assertEquals("BRIAN COLLINS", shown(5));
		assertEquals(main.getString(R.string.ordered_Successfully), confirmBooking());
		// Shift dates on the server use dd/MM/yyyy, not the dd MMM yyyy shown in the dates row.
		String date = new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
		// Client CL001's shift list is fetched with the argument "2" and searched for a row with
		// this date and the chosen member.
		JSONArray processing = new JSONArray(RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfShiftCountDetailsApi("CL001", "2").execute().body().get(0).getShiftCountValues());
		boolean booked = false;
		// The |= keeps booked true once any row matches, so neither the order of rows nor
		// duplicates matter.
		for (int i = 0; i < processing.length(); i++)
			booked |= processing.getJSONObject(i).getString("SAHShiftDate").equals(date) && processing.getJSONObject(i).getString("MbrName").equals("BRIAN COLLINS");
		assertTrue(booked);
	}

	@Test
	public void personnelIsRefusedWhereTheCodeSaysSo() throws Exception {
		ordersFor(1);
		tap(5);
		// Tapping row 5 with no dates yet gives the mandatory-fields alert before any personnel
		// check.
		assertEquals(main.getString(R.string.fields_mandatory), message(ShadowAlertDialog.getLatestAlertDialog()));
		pickDates(day(1), day(2));
		tap(5);
		// Two dates make a multiple-shift order, for which a preferred member is refused.
		assertEquals("This option is invalid in case of Multiple Shifts Order.", message(ShadowAlertDialog.getLatestAlertDialog()));
		// Another client through the Clients button; leaving the entered date asks first.
		main.done_button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Agency.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		ClientsList list = start(ClientsList.class);
		ListView rows = list.findViewById(R.id.listview);
		// Row 2 is the third client in the list.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		// ClientsList finishes only after the pick has been handled, so the test waits before
		// handBack, which asserts it is finishing.
		Agency.idleUntil(list::isFinishing);
		handBack(list);
		assertEquals("OAKWOOD HOSPITAL", ((TextView) orders.getView().findViewById(R.id.client_name)).getText().toString());
		// No longer red, as the flagged client before it was
		assertEquals(main.getResources().getColor(R.color.text_black_color), ((TextView) orders.getView().findViewById(R.id.client_name)).getCurrentTextColor());
		// Switching clients clears the dates entered for the client before.
		assertEquals("", shown(0));
		tap(5);
		// This client does not allow members to be chosen, so row 5 refuses even with no dates.
		assertEquals(main.getString(R.string.not_authorized_for_member), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void confirmNeedsTheMandatoryFieldsAndTheOrderNumber() throws Exception {
		ordersFor(1);
		pickDates(day(0));
		// Row 2 opens a TimePickerDialog; 00:00 is refused with a toast and the row stays empty.
		pickTime(2, 0, 0);
		assertEquals("Invalid start time.", ShadowToast.getTextOfLatestToast());
		assertEquals("", shown(2));
		tap(1);
		choose(SingleSelectionListview.class, "NIGHT");
		// The end time 23:45 set after choosing NIGHT is kept as entered.
		pickTime(3, 23, 45);
		assertEquals("23:45", shown(3));
		tap(4);
		choose(SingleSelectionListview.class, "EN");
		// With the mandatory rows filled, confirm asks next for the order number.
		orders.getView().findViewById(R.id.confirm_booking).performClick();
		assertEquals("Please enter order no. It is required.", message(ShadowAlertDialog.getLatestAlertDialog()));
		tap(9);
		EnterTextActivity text = start(EnterTextActivity.class);
		EditText orderNo = text.findViewById(R.id.order_no);
		// PO-9001 is refused, while PO9001 was accepted in the booking test; the hyphen is the
		// only difference.
		orderNo.setText("PO-9001");
		text.findViewById(R.id.lock).performClick();
		// The text screen stays open with the error on its field, so nothing is handed back.
		assertFalse(text.isFinishing());
		assertEquals("Invalid Order No.", orderNo.getError().toString());
		orders.getView().findViewById(R.id.clear_All).performClick();
		// Clear All empties row 9 along with the others, so confirm now fails on the mandatory
		// fields.
		assertEquals(asList("", "", "", "", "", "Optional", "Optional", "Optional", "Optional", ""), shownRows());
		orders.getView().findViewById(R.id.confirm_booking).performClick();
		assertEquals(main.getString(R.string.fields_mandatory), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	/** JANE MURPHY (three clients) opens the Orders tab and picks the client at this row of ClientsList. */
	private void ordersFor(int client) throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		main.tHost.setCurrentTab(1);
		// With several clients, showing the tab starts ClientsList first; start fails if any other
		// activity was recorded.
		ClientsList list = start(ClientsList.class);
		ListView rows = list.findViewById(R.id.listview);
		// Position and id both take the client index, as do the other item clicks here.
		rows.performItemClick(rows.getAdapter().getView(client, null, rows), client, client);
		Agency.idleUntil(list::isFinishing);
		handBack(list);
		// Looked up after the pick is handed back, so the tests read the fragment that shows the
		// chosen client.
		orders = (OrdersFragment) main.getSupportFragmentManager().findFragmentByTag("Orders");
	}

	/** Starts the activity the screen started for a result, as the system does. */
	private <T extends Activity> T start(Class<T> type) {
		// getNextStartedActivity removes the intent from Robolectric's recorded queue, so each
		// start consumes one launch; the intent is kept for handBack.
		request = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		// Built with the recorded intent so the picker gets the extras the screen put in it.
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** Hands the picker's result back to the screen that started it. */
	private void handBack(Activity picker) {
		// A picker that rejected its input and stayed open fails the test here instead of handing
		// back a result.
		assertTrue(picker.isFinishing());
		// receiveResult delivers the picker's result code and data to main for the request intent,
		// as the system would.
		shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void tap(int row) {
		ListView list = orders.getView().findViewById(R.id.listview);
		// A fresh row view from the adapter is clicked, so rows work without being on screen;
		// position and id are both the row.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private String shown(int row) {
		ListView list = orders.getView().findViewById(R.id.listview);
		// Builds a new row view each time, so the text reflects the adapter's current data rather
		// than what is drawn.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.text2)).getText().toString();
	}

	private List<String> shownRows() {
		List<String> values = new ArrayList<>();
		// Covers rows 0 to 9, the ten rows of the form.
		for (int row = 0; row < 10; row++)
			values.add(shown(row));
		return values;
	}

	/** The items the picker of this row offers; it is left with Done. */
	private List<String> offered(int row, Class<? extends Activity> picker) {
		tap(row);
		Activity list = start(picker);
		RadioGroup group = list.findViewById(R.id.radiogroup);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++)
			items.add(((RadioButton) group.getChildAt(i)).getText().toString());
		// Done is pressed and the picker handed back so that the next start finds no leftover
		// launch.
		list.findViewById(R.id.lock).performClick();
		handBack(list);
		return items;
	}

	private void choose(Class<? extends Activity> picker, String item) {
		Activity list = start(picker);
		RadioGroup group = list.findViewById(R.id.radiogroup);
		// Every button whose text equals item is clicked; with no match the group is left as it
		// was and Done still hands back.
		for (int i = 0; i < group.getChildCount(); i++)
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(item))
				group.getChildAt(i).performClick();
		list.findViewById(R.id.lock).performClick();
		handBack(list);
	}

	private void enterText(int row, int field, String text) {
		tap(row);
		EnterTextActivity screen = start(EnterTextActivity.class);
		((EditText) screen.findViewById(field)).setText(text);
		screen.findViewById(R.id.lock).performClick();
		handBack(screen);
	}

	/** Taps the days in the calendar of the Shift Date row, then Done. */
	private void pickDates(Calendar... days) {
		tap(0);
		MyCalendarActivity calendar = start(MyCalendarActivity.class);
		CalendarView view = calendar.findViewById(R.id.calendar_view);
		// CalendarView has no getter for its date listener, so it is read through reflection from
		// mDelegate and then called as a tap would call it.
		CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
		for (Calendar day : days)
			listener.onSelectedDayChange(view, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		calendar.findViewById(R.id.lock).performClick();
		handBack(calendar);
	}

	private void pickTime(int row, int hour, int minute) {
		tap(row);
		// The time rows open a dialog rather than an activity, found as the latest dialog;
		// updateTime then OK submits it as a user would.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Confirm Booking, Yes, and what the app then tells. */
	private String confirmBooking() throws InterruptedException {
		orders.getView().findViewById(R.id.confirm_booking).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to create a new booking?", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits past both the confirm dialog and the progress dialog shown while booking, so the
		// message returned is the final one.
		Agency.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return message(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The dialog's message, or the text of its message view (the mandatory-fields alert). */
	private static String message(AlertDialog dialog) {
		CharSequence message = shadowOf(dialog).getMessage();
		// Alerts with their own layout have no message set, so a null or empty message falls back
		// to their text1 view.
		return message != null && message.length() > 0 ? message.toString() : ((TextView) dialog.findViewById(R.id.text1)).getText().toString();
	}

	private static Calendar day(int fromToday) {
		Calendar day = Calendar.getInstance();
		// Adds whole days to now and keeps the time of day, rolling month and year as needed: 1 on
		// the 31st of January gives the 1st of February.
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return day;
	}

	/** What the Bookings tab would count as processing for the client now. */
	private static int processingCount(String client) throws Exception {
		String counts = RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfShiftCountApi(client).execute().body().get(0).getShiftCountValues();
		// The counts field is a JSON array whose first element is itself a JSON string, parsed
		// again to read ProcessingCount.
		return new JSONObject(new JSONArray(counts).getString(0)).getInt("ProcessingCount");
	}
}
