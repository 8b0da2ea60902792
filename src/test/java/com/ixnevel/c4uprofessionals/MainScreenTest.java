/*
 * Drives MainFragmentActivity under Robolectric, with a licence setup before each test and
 * Agency.stop after it. startMain builds the activity through its whole lifecycle. Tests then
 * switch tabs on tHost, take the ClientsList intent the activity starts, build the picker from it,
 * act on its list and hand its result back with receiveResult; that is how a chosen client reaches
 * the tab's fragment. The unsaved-order guard is raised by setting the static
 * MainFragmentActivity.changeTabFlag to 1 before each guarded action. answer then clicks a button
 * on the question and runs the main looper. The rating test starts the activity twelve times
 * against the APPIRATER_PREFERENCE store.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.RegistrationActivity;
import com.ixnevel.c4uprofessionals.activities.ResetPasswordActivity;
import com.ixnevel.c4uprofessionals.activities.SettingsActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.services.RetroClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Main screen: its tabs, the client picker, the unsaved-order guard, the options menu and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	private static MainFragmentActivity startMain() {
		// setup() takes the activity through create, start, resume and visible, so the tab host
		// and the first tab's fragment exist when the caller reads them.
		return Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup().get();
	}

	/** The client name the given tab's fragment shows. */
	private static String clientShown(MainFragmentActivity main, String tab) {
		// The fragment is found by its tab tag, and its view is null until that fragment has been
		// added and laid out, so callers settle or idle first or this throws.
		return ((TextView) main.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.client_name))
				.getText().toString();
	}

	/** Confirms PRF0000002's contact details at the stand-in (its first login asks for them) and logs it in. */
	static void loggedInWithOneClient() throws Exception {
		// The contact-details update runs before Agency.loggedIn, so the login does not stop at
		// the first-login request for those details.
		RetroClient.getApiService(SplashActivity.appServiceLink + "/")
				.updateProfessionalPhoneDtlApi("PRF0000002", "tom.kelly@example.com", "0871234567").execute();
		Agency.loggedIn("PRF0000002", "start123");
	}

	/** Answers the showing dialog that asks the given question (its buttons act through the main looper). */
	private static void answer(String question, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails when no dialog is showing or the latest one asks something else, so a guard that
		// did not fire is caught here rather than by a click on a missing button; String.valueOf
		// turns a null message into a mismatch instead of an exception.
		assertTrue(dialog != null && dialog.isShowing() && question.equals(String.valueOf(shadowOf(dialog).getMessage())));
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the button posted, so the tab switch, drawer or finish
		// has happened before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnNotificationsAndSeveralClientsGoThroughThePicker() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		MainFragmentActivity main = startMain();
		assertEquals("Notifications", main.tHost.getCurrentTabTag());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("Notifications").isAdded());

		// Back from the picker, with no client chosen, returns to Notifications.
		main.tHost.setCurrentTab(3);
		// Choosing index 3 (History) starts the picker instead of showing the tab, because this
		// professional has several clients.
		Intent picker = shadowOf(main).getNextStartedActivity();
		ClientsList list = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
		list.onBackPressed();
		assertTrue(list.isFinishing());
		// The picker's own back-press result is handed back unchanged, and with no client in it
		// the tab host falls back to Notifications.
		shadowOf(main).receiveResult(picker, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("Notifications", main.tHost.getCurrentTabTag());

		// tabs, indexes and rows are read together by i, and names is indexed by the picked row;
		// for i = 0, tab index 2 is Bookings and row 2 is picked, so Bookings must show names[2].
		String[] tabs = {"Bookings", "History", "Timesheet", "Orders"};
		int[] indexes = {2, 3, 4, 1};
		int[] rows = {2, 1, 0, 2};
		String[] names = {"SUNRISE NURSING HOME", "RIVERSIDE CARE CENTRE", "OAKWOOD HOSPITAL"};
		for (int i = 0; i < tabs.length; i++) {
			main.tHost.setCurrentTab(indexes[i]);
			picker = shadowOf(main).getNextStartedActivity();
			assertEquals(ClientsList.class.getName(), picker.getComponent().getClassName());
			assertEquals(tabs[i], picker.getStringExtra("Screen Type"));
			list = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
			ListView listView = list.findViewById(R.id.listview);
			assertEquals(3, listView.getCount());
			// Row 1 holds the same name on every pass, so the picker must list the three clients
			// in one fixed order whatever tab opened it.
			assertEquals(names[1], ((TextView) listView.getChildAt(1).findViewById(R.id.text1)).getText().toString());
			listView.performItemClick(listView.getChildAt(rows[i]), rows[i], rows[i]);
			// The lambda needs an effectively final reference, because list is reassigned on every
			// pass.
			final ClientsList shown = list;
			Agency.idleUntil(() -> shown.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
			shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(list).getResultIntent());
			Agency.settle();
			// For example, on pass 3 (Timesheet) row 0 is picked, so Timesheet must show names[0].
			assertEquals(names[rows[i]], clientShown(main, tabs[i]));
		}
	}

	@Test
	public void oneClientOpensTabsStraightAndAnUnsavedOrderAsksBeforeLeaving() throws Exception {
		loggedInWithOneClient();
		MainFragmentActivity main = startMain();
		main.tHost.setCurrentTab(1);
		Agency.settle();
		// With a single client no picker starts, and the Orders tab opens on that client at once.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("SUNRISE NURSING HOME", clientShown(main, "Orders"));
		String ask = main.getString(R.string.exit_without_confirming);

		// Another tab: "No" stays on Orders, "Yes" goes on.
		MainFragmentActivity.changeTabFlag = 1;
		// With changeTabFlag at 1 the tab change shows the question instead of switching.
		main.tHost.setCurrentTab(3);
		answer(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Orders", main.tHost.getCurrentTabTag());
		main.tHost.setCurrentTab(3);
		answer(ask, DialogInterface.BUTTON_POSITIVE);
		Agency.settle();
		// Leaving after "Yes" resets the flag to 0, so a later switch does not ask again.
		assertEquals(0, MainFragmentActivity.changeTabFlag);
		assertEquals("SUNRISE NURSING HOME", clientShown(main, "History"));

		// The drawer: "Yes" opens it.
		MainFragmentActivity.changeTabFlag = 1;
		main.findViewById(R.id.left_nav).performClick();
		// The drawer stays shut while the question is open.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// For the drawer the negative button is the one that proceeds.
		answer(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.getSlidingMenu().isMenuShowing());

		// The back key: "No" stays, "Yes" leaves.
		MainFragmentActivity.changeTabFlag = 1;
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// For the back key the positive button keeps the activity running and the negative one
		// finishes it.
		answer(ask, DialogInterface.BUTTON_POSITIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionsMenuOpensItsScreensAndSignsOut() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		MainFragmentActivity main = startMain();
		// RoboMenu gives onCreateOptionsMenu a menu to inflate into, so items can be looked up by
		// id and passed to onOptionsItemSelected.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.password));
		assertEquals(ResetPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(menu.findItem(R.id.settings));
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onOptionsItemSelected(menu.findItem(R.id.sign_out));
		// The default of 1 keeps this false while the key is absent, so only a stored 0 ends the
		// wait.
		Agency.idleUntil(() -> Agency.prefs().getInt("login", 1) == 0);
		assertEquals(0, Agency.prefs().getInt("login", 1));
		assertEquals(RegistrationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void asksForARatingAfterTenStartsOverFiveDaysThenNoMore() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		String title = "Rate " + RuntimeEnvironment.getApplication().getString(R.string.app_name);
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("APPIRATER_PREFERENCE", 0);
		// The prompt must appear only on start 11, the first start that has ten earlier starts and
		// a first launch more than five days back, and not on start 12, after the user has chosen
		// to rate.
		for (int start = 1; start <= 12; start++) {
			// Six days later: the first start moves six days back.
			if (start == 11)
				rater.edit().putLong("first_launch_date", rater.getLong("first_launch_date", 0) - 6 * 86400000L).commit();
			MainFragmentActivity main = startMain();
			AlertDialog dialog = null;
			// Every dialog shown so far is searched, not just the latest, because other dialogs
			// may open during a start; a match must be an AlertDialog that is showing and has the
			// rate title.
			for (Dialog shown : ShadowDialog.getShownDialogs())
				if (shown.isShowing() && shown instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle())))
					dialog = (AlertDialog) shown;
			assertEquals("start " + start, start == 11, dialog != null);
			if (dialog != null) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Intent store = shadowOf(main).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, store.getAction());
				// Rating opens the store page for this app's own package through a market: URI.
				assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
			}
		}
	}
}
