/*
 * Exercises the settings menu, the notification switches, the about, terms and help centre
 * screens, feedback and the web pages under Robolectric. Each test runs logged in, and Agency is
 * stopped afterwards. Activities are built directly or from the Intent an earlier screen started,
 * then checked through shadows for started intents, dialogs, toasts, permissions and loaded URLs.
 * In the saving flows, the success alert's positive button is pressed and the main looper idled
 * before the test checks that the screen finishes or navigates.
 */
package com.ixnevel.c4uprofessionals;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.activities.AboutUsActivity;
import com.ixnevel.c4uprofessionals.activities.BlogsActivity;
import com.ixnevel.c4uprofessionals.activities.C4UPreferenceActivity;
import com.ixnevel.c4uprofessionals.activities.FeedbackActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUSFacebookActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUSInstagramActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUsYoutubeActivity;
import com.ixnevel.c4uprofessionals.activities.HelpAndSupportCenterActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SettingsActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.activities.TermsAndPoliciesActivity;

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
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** Settings, notifications, about, terms, help centre, feedback and the agency's web pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
	public void settingsOpenAboutAndNotifications() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.findViewById(R.id.listview);
		// Row 0 opens the about screen and row 1 opens the notification preferences.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		assertTrue(((TextView) shown.findViewById(R.id.textview)).getText().toString().startsWith("We are a nursing and care staffing agency."));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(C4UPreferenceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationSwitchesLoadAndSave() throws Exception {
		C4UPreferenceActivity prefs = openPreferences();
		// The first switch loads as on and the second as off.
		assertEquals(asList(true, false), switches(prefs));
		ListView list = prefs.getListView();
		// Clicking a preference row toggles that switch, so both values flip.
		for (int row = 0; row < 2; row++)
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertEquals(asList(false, true), switches(prefs));
		// Done saves the switches and reports success in an alert, which Agency.alert returns.
		prefs.findViewById(R.id.done_button).performClick();
		AlertDialog saved = Agency.alert(null);
		assertEquals("Preferences saved successfully. Thank You.", shadowOf(saved).getMessage().toString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.isFinishing());
		// The switches' own store is emptied (another phone, say): the values come from the server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		assertEquals(asList(false, true), switches(openPreferences()));
	}

	@Test
	public void termsAndHelpCentreShowTheStoredDetails() throws Exception {
		Activity terms = Robolectric.buildActivity(TermsAndPoliciesActivity.class).setup().get();
		assertTrue(((TextView) terms.findViewById(R.id.textview)).getText().toString().startsWith("Bookings are confirmed once a member has been accepted."));
		HelpAndSupportCenterActivity help = Robolectric.buildActivity(HelpAndSupportCenterActivity.class).setup().get();
		assertEquals("SARAH NOLAN", text(help, R.id.contact_person_name));
		// The back arrow must be visible on this screen.
		assertEquals(View.VISIBLE, help.findViewById(R.id.left_nav).getVisibility());
		assertEquals("Client Services Manager", text(help, R.id.contact_person_label));
		assertEquals("support@agency.example", text(help, R.id.contact_email_at));
		assertEquals("015550100", text(help, R.id.contact_phone));
		// Tapping the email wraps an ACTION_SEND Intent, addressed to the shown address, inside a
		// chooser.
		help.findViewById(R.id.contact_email_at).performClick();
		Intent chooser = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@agency.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// With CALL_PHONE denied, a tap starts nothing and only shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		help.findViewById(R.id.contact_phone).performClick();
		assertNull(shadowOf(help).getNextStartedActivity());
		assertEquals("You cannot use this service, You have rejected permission.", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		help.findViewById(R.id.contact_phone).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:015550100", call.getDataString());
	}

	@Test
	public void helpCentreRelaunchesTheAppWhenItsOwnCallEndsAndStopsListeningWhenLeft() {
		ActivityController<HelpAndSupportCenterActivity> screen = Robolectric.buildActivity(HelpAndSupportCenterActivity.class).setup();
		HelpAndSupportCenterActivity help = screen.get();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) help.getSystemService(Context.TELEPHONY_SERVICE));
		// a call answered here, not placed from the screen, ends: the app stays where it is
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(help).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		help.findViewById(R.id.contact_phone).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(help).getNextStartedActivity().getAction());
		// After the screen has placed a call, the same off-hook then idle sequence starts
		// SplashActivity.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(SplashActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		// Destroying the screen must unregister its phone-state listener, which leaves the event
		// flags at LISTEN_NONE.
		screen.pause().stop().destroy();
		assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
	}

	@Test
	public void feedbackOfEachTypeIsSentWithItsMessage() throws Exception {
		String[] messages = {"We apologise to you for not being able to satisfy you. We will do our best to review your complaint.Thank You !",
				"Thank you for your feedback, it is greatly appreciated.",
				"We appreciate your time to help us in improving our App. Thank You !"};
		// Spinner positions 1 to 3 are the feedback types; position 0 means no type was chosen.
		for (int type = 1; type <= 3; type++) {
			// Clears the previous round's alerts, so this round's result dialog is the one that is
			// read.
			ShadowAlertDialog.reset();
			FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
			assertEquals("jane.murphy@example.com", text(feedback, R.id.feedback_email));
			fill(feedback, type, "Night shift", "The handover was very clear.");
			feedback.findViewById(R.id.done_button).performClick();
			AlertDialog sent = Agency.alert(null);
			// The result dialog is titled with the selected type's label.
			assertEquals(((Spinner) feedback.findViewById(R.id.feedback_Spinner)).getSelectedItem().toString(), shadowOf(sent).getTitle().toString());
			assertEquals(messages[type - 1], shadowOf(sent).getMessage().toString());
			sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming the result returns to MainFragmentActivity.
			assertEquals(MainFragmentActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void feedbackChecksTypeFieldsAndEmail() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		fill(feedback, 0, "Night shift", "Fine.");
		feedback.findViewById(R.id.done_button).performClick();
		assertEquals("Please select feedback type.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		fill(feedback, 2, "", "Fine.");
		// Reset first, so the null check below counts only dialogs raised by this click.
		ShadowDialog.reset();
		feedback.findViewById(R.id.done_button).performClick();
		// An empty subject only gets a red border on its field; no dialog appears.
		assertEquals(R.drawable.edit_text_background_with_red_border,
				shadowOf(feedback.findViewById(R.id.feedback_title).getBackground()).getCreatedFromResId());
		assertNull(ShadowDialog.getLatestDialog());
		fill(feedback, 2, "Night shift", "Fine.");
		((EditText) feedback.findViewById(R.id.feedback_email)).setText("jane.murphy@example");
		feedback.findViewById(R.id.done_button).performClick();
		assertEquals(feedback.getString(R.string.valid_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Spaces only pass the app's check; the server refuses them.
		((EditText) feedback.findViewById(R.id.feedback_email)).setText("jane.murphy@example.com");
		// A text of spaces passes on the device, and the server's refusal comes back as a toast,
		// hence the wait.
		fill(feedback, 2, "Night shift", "   ");
		feedback.findViewById(R.id.done_button).performClick();
		Agency.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Please write your feedback.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webPagesLoadTheirStoredLinks() throws Exception {
		// Pairs each web page activity with the link it is expected to load.
		Object[][] pages = {{BlogsActivity.class, "https://blog.agency.example"}, {FollowUSFacebookActivity.class, "https://www.facebook.example/agency"},
				{FollowUSInstagramActivity.class, "https://www.instagram.example/agency"}, {FollowUsYoutubeActivity.class, "https://www.youtube.example/agency"}};
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Activity web = Robolectric.buildActivity((Class<? extends Activity>) page[0]).setup().get();
			assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
			// The back arrow starts MainFragmentActivity and finishes the page.
			web.findViewById(R.id.left_nav).performClick();
			assertEquals(MainFragmentActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
			assertTrue(web.isFinishing());
		}
	}

	private C4UPreferenceActivity openPreferences() throws Exception {
		// Reset so the wait below sees this screen's loading dialog and not one from an earlier
		// screen.
		ShadowDialog.reset();
		C4UPreferenceActivity prefs = Robolectric.buildActivity(C4UPreferenceActivity.class).setup().get();
		Agency.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return prefs;
	}

	@SuppressWarnings("deprecation")
	private static java.util.List<Boolean> switches(C4UPreferenceActivity prefs) {
		return asList(((SwitchPreference) prefs.findPreference("notification_settings")).isChecked(),
				((SwitchPreference) prefs.findPreference("sms_alert_settings")).isChecked());
	}

	private static void fill(Activity feedback, int type, String subject, String text) {
		((Spinner) feedback.findViewById(R.id.feedback_Spinner)).setSelection(type);
		((EditText) feedback.findViewById(R.id.feedback_title)).setText(subject);
		((EditText) feedback.findViewById(R.id.feedback_data)).setText(text);
		// Idles the main looper so the spinner's selection is applied before Done is pressed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
