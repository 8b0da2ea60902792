/*
 * Tests the main screen's navigation drawer. Each test logs in, builds MainFragmentActivity and
 * calls choose(), which opens the drawer, taps one item, waits out the launch delay and returns
 * the Intent the main screen started. The client-scoped items are checked twice: once with several
 * clients, where a ClientsList picker comes first and the chosen row's Client is passed on, and
 * once with a single client, where the screen opens at once.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.BlogsActivity;
import com.ixnevel.c4uprofessionals.activities.ClientNotesActivity;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.ContactDetailsScreen;
import com.ixnevel.c4uprofessionals.activities.CreateProfessional;
import com.ixnevel.c4uprofessionals.activities.FeedbackActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUSFacebookActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUSInstagramActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUsYoutubeActivity;
import com.ixnevel.c4uprofessionals.activities.HelpAndSupportCenterActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.PersonalDetailsActivity;
import com.ixnevel.c4uprofessionals.activities.RegistrationActivity;
import com.ixnevel.c4uprofessionals.activities.RequestAndRestriction;
import com.ixnevel.c4uprofessionals.activities.ResetPasswordActivity;
import com.ixnevel.c4uprofessionals.activities.SettingsActivity;
import com.ixnevel.c4uprofessionals.activities.TermsAndPoliciesActivity;
import com.ixnevel.c4uprofessionals.model.Client;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The navigation drawer: each item reaches its screen; client-scoped items pick the client first when there are several. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	/**
	 * The three arrays are index-aligned: entry i of each describes the same drawer item, so an
	 * item added here must be added to all three at the same position. For example, index 1 pairs
	 * create_professional_layout with CreateProfessional and R.string.create_professional.
	 */
	private static final int[] CLIENT_ITEMS = {R.id.timesheet, R.id.create_professional_layout, R.id.rlNotes};
	private static final Class<?>[] CLIENT_SCREENS = {RequestAndRestriction.class, CreateProfessional.class,
			ClientNotesActivity.class};
	/**
	 * The string the picker receives in its "screen" extra, checked against the item at the same
	 * index.
	 */
	private static final int[] CLIENT_ITEM_NAMES = {R.string.request_and_restriction, R.string.create_professional,
			R.string.client_notes};

	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	/** Opens the drawer of the main screen, taps the item and lets the drawer's 350 ms delay pass. */
	private static Intent choose(MainFragmentActivity main, int item) {
		// The drawer has to be open before its items are tapped, so the assert on the next line
		// fails early if left_nav stops opening the sliding menu.
		main.findViewById(R.id.left_nav).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(item).performClick();
		// Advances the main looper clock by 350 ms so the launch the item schedules actually runs;
		// without this getNextStartedActivity would find nothing yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		// The main screen finishes itself on each launch, but Robolectric does not destroy it, so
		// the same instance can be reused for the next item in a loop.
		assertTrue(main.isFinishing());
		// getNextStartedActivity removes the Intent from the shadow's queue, so each call to
		// choose sees only the launch it caused.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void everyItemOpensItsScreen() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup().get();
		// items and screens are index-aligned; Dashboard maps back to MainFragmentActivity itself.
		int[] items = {R.id.rlSettings, R.id.rlPersonalDetails, R.id.rlContactDetails, R.id.rlDashboard, R.id.rlFollowFacebook,
				R.id.rlFollowYoutube, R.id.rlFollowInstagram, R.id.rlBlogs, R.id.rlTermsPolicies, R.id.rlHelpCenter,
				R.id.rlFeedback, R.id.rlChangePassword};
		Class<?>[] screens = {SettingsActivity.class, PersonalDetailsActivity.class, ContactDetailsScreen.class,
				MainFragmentActivity.class, FollowUSFacebookActivity.class, FollowUsYoutubeActivity.class,
				FollowUSInstagramActivity.class, BlogsActivity.class, TermsAndPoliciesActivity.class,
				HelpAndSupportCenterActivity.class, FeedbackActivity.class, ResetPasswordActivity.class};
		for (int i = 0; i < items.length; i++)
			assertEquals(screens[i].getName(), choose(main, items[i]).getComponent().getClassName());

		main.findViewById(R.id.left_nav).performClick();
		main.findViewById(R.id.rlLogout).performClick();
		// Logout finishes asynchronously. The poll reads "login" with a default of 1, so a missing
		// key counts as still logged in, and the wait ends only once the app writes 0.
		Agency.idleUntil(() -> Agency.prefs().getInt("login", 1) == 0);
		assertEquals(RegistrationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clientItemsPickTheClientFirstWhenThereAreSeveral() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup().get();
		for (int i = 0; i < CLIENT_ITEMS.length; i++) {
			Intent picker = choose(main, CLIENT_ITEMS[i]);
			assertEquals(ClientsList.class.getName(), picker.getComponent().getClassName());
			assertEquals(main.getString(CLIENT_ITEM_NAMES[i]), picker.getStringExtra("screen"));
			ClientsList list = Robolectric.buildActivity(ClientsList.class, picker).setup().get();
			assertEquals(main.getString(R.string.select_client), ((TextView) list.findViewById(R.id.title1)).getText().toString());
			ListView listView = list.findViewById(R.id.listview);
			// This professional has three clients, so the picker lists three rows.
			assertEquals(3, listView.getCount());
			// Row 1 is the second client, CL002, which the picker passes on as the "selected_item"
			// Parcelable.
			listView.performItemClick(listView.getChildAt(1), 1, 1);
			Intent screen = shadowOf(list).getNextStartedActivity();
			assertEquals(CLIENT_SCREENS[i].getName(), screen.getComponent().getClassName());
			assertEquals("CL002", ((Client) screen.getParcelableExtra("selected_item")).getClientId());
			// The home-icon check needs the picker only once, so it is made on the first item
			// alone.
			if (i == 0) {
				// Its home icon goes back to the main screen.
				list.findViewById(R.id.lock).performClick();
				assertEquals(MainFragmentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void clientItemsGoStraightToTheOnlyClient() throws Exception {
		// Logs in with a single client, so no picker should appear: the screen gets CL001 directly
		// and the "direct" extra is set to true.
		MainScreenTest.loggedInWithOneClient();
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, new Intent()).setup().get();
		for (int i = 0; i < CLIENT_ITEMS.length; i++) {
			Intent screen = choose(main, CLIENT_ITEMS[i]);
			assertEquals(CLIENT_SCREENS[i].getName(), screen.getComponent().getClassName());
			assertEquals("CL001", ((Client) screen.getParcelableExtra("selected_item")).getClientId());
			assertTrue(screen.getBooleanExtra("direct", false));
		}
	}
}
