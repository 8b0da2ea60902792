/*
 * Tests the screens before and around login: RegistrationActivity, the first-login contact
 * details, help, forgot password, MainActivity's routing and SendRequestActivity. Server replies
 * arrive asynchronously, so the helpers poll with Agency.idleUntil: next() waits for a started
 * activity, toast() for a toast and alertAfter() for a new alert. tapWordOn sends real touch
 * events instead of calling performClick. The last test checks only how Gson reads a numeric
 * Status into CommonDataModel.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnevel.c4uprofessionals.activities.ContactDetailsActivity;
import com.ixnevel.c4uprofessionals.activities.ForgotPasswordActivity;
import com.ixnevel.c4uprofessionals.activities.HelpAndSupportCenterActivity;
import com.ixnevel.c4uprofessionals.activities.MainActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.RegistrationActivity;
import com.ixnevel.c4uprofessionals.activities.SendRequestActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in, first login, need help, forgot password, MainActivity and SendRequestActivity (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the word that lies on a control's image, as a user does: the word passes the tap on to the image. */
	private static void tapWordOn(Activity a, int image, String word) {
		// Takes the label as the second child of the image's parent, and the assert on its word
		// makes a layout change fail here rather than tapping the wrong view.
		View label = ((ViewGroup) a.findViewById(image).getParent()).getChildAt(1);
		assertEquals(word, ((TextView) label).getText().toString());
		// Scrolls the label into view so the touch coordinates below fall inside the window.
		label.requestRectangleOnScreen(new Rect(0, 0, label.getWidth(), label.getHeight()), true);
		int[] at = new int[2];
		label.getLocationInWindow(at);
		// The centre of the label in window coordinates, e.g. a label at (40, 300) that is 100 by
		// 20 is tapped at (90, 310).
		float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
		// Sending down and up to the root view lets the framework find the touched view by
		// hit-testing, as with a finger, so the test depends on the label passing the tap on to
		// the image.
		label.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		label.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click the framework posts on ACTION_UP.
		ShadowLooper.idleMainLooper();
	}

	private static Intent next(Activity a) throws InterruptedException {
		// A one-element array lets the lambda store the Intent it polls. getNextStartedActivity
		// removes the Intent from the queue, so each call consumes one launch.
		Intent[] started = new Intent[1];
		Agency.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	private static Activity register(String id, String password) {
		Activity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		type(a, R.id.professional_id_edit, id);
		type(a, R.id.password_edit, password);
		a.findViewById(R.id.register_button).performClick();
		return a;
	}

	/** The message of the first alert (not a progress dialog) shown after before. */
	private static String alertAfter(AlertDialog before) throws InterruptedException {
		return shadowOf(Agency.alert(before)).getMessage().toString();
	}

	private static String toast() throws InterruptedException {
		// shownToastCount counts from the start of the test, so this wait ends at the first toast;
		// a later toast needs a higher threshold, as with > 1 in the forgot-password test.
		Agency.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logInOpensTheMainScreenWithTheClients() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG, Base64-encoded and stored with the app's title and subtitle through
		// updateClientInfo, which the login screen reads when it is created.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		C4UProfessionalDb db = new C4UProfessionalDb(RuntimeEnvironment.getApplication());
		db.open();
		db.updateClientInfo("C4U", SplashActivity.appServiceLink, "Care Agency", "Professionals",
				Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
		db.close();
		Activity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		assertEquals("Care Agency", ((TextView) a.findViewById(R.id.apptitle)).getText().toString());
		assertEquals("Professionals", ((TextView) a.findViewById(R.id.subtitle)).getText().toString());
		assertEquals(2, ((CircleImageView) a.findViewById(R.id.logo)).getBorderWidth());
		TextView banner = (TextView) a.findViewById(R.id.pager).findViewById(R.id.title);
		assertEquals("Welcome", banner.getText().toString());
		// Four seconds of main-looper time move the banner pager from its first page to the next.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("New Orders", banner.getText().toString());

		// A lower-case ID is accepted; the preference below holds it in upper case.
		type(a, R.id.professional_id_edit, "prf0000001");
		type(a, R.id.password_edit, "demo1234");
		a.findViewById(R.id.register_button).performClick();
		Intent main = next(a);
		assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(3, main.getParcelableArrayListExtra("Client_list").size());
		assertEquals("JANE MURPHY", main.getStringExtra("Professional_name"));
		// "login" set to 1 is the flag MainActivity routes by in the last-but-two test.
		assertEquals(1, Agency.prefs().getInt("login", 0));
		assertEquals("PRF0000001", Agency.prefs().getString("PROFESSIONAL_ID", ""));
		assertEquals("jane.murphy@example.com", Agency.prefs().getString("EMAIL_PREFERNCE", ""));
	}

	@Test
	public void wrongLogInShowsTheServerMessageAndTheCodesChecks() throws Exception {
		// A saved ID is prefilled; a wrong password clears the password field and the saved ID and
		// sets "login" to 0.
		Agency.prefs().edit().putString("PROFESSIONAL_ID", "PRF0000001").commit();
		Activity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		assertEquals("PRF0000001", ((EditText) a.findViewById(R.id.professional_id_edit)).getText().toString());
		type(a, R.id.password_edit, "wrong1");
		a.findViewById(R.id.register_button).performClick();
		assertEquals("Wrong UserId or Password", toast());
		assertEquals("", ((EditText) a.findViewById(R.id.password_edit)).getText().toString());
		assertEquals("", Agency.prefs().getString("PROFESSIONAL_ID", null));
		assertEquals(0, Agency.prefs().getInt("login", 0));

		// IDs without the PRF prefix are rejected on the field, while an empty password is
		// reported in a toast; both asserts read the result without waiting.
		a = register("PRX0000001", "demo1234");
		assertEquals("Invalid Professional ID.", ((EditText) a.findViewById(R.id.professional_id_edit)).getError().toString());
		register("PRF0000001", "");
		assertEquals("Please enter Password.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstLogInConfirmsTheContactDetailsThenLogsInPlainly() throws Exception {
		// This professional's first login leads to the contact details, prefilled from the server,
		// instead of the main screen.
		Intent details = next(register("PRF0000002", "start123"));
		assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
		Activity c = Robolectric.buildActivity(ContactDetailsActivity.class, details).setup().get();
		EditText email = (EditText) c.findViewById(R.id.email_edit);
		assertEquals("tom.kelly@example.com", email.getText().toString());
		assertEquals("0859876543", ((EditText) c.findViewById(R.id.contact_number_edit)).getText().toString());

		// An address without a domain is refused with an alert before anything is sent.
		email.setText("tom.kelly@");
		c.findViewById(R.id.done_button).performClick();
		assertEquals(c.getString(R.string.valid_email), alertAfter(null));

		email.setText("tom@kelly.example");
		c.findViewById(R.id.done_button).performClick();
		// A valid address lets the main screen open, and the new address is saved in the e-mail
		// preference.
		Intent main = next(c);
		assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("TOM KELLY", main.getStringExtra("Professional_name"));
		assertEquals(1, main.getParcelableArrayListExtra("Client_list").size());
		assertEquals("tom@kelly.example", Agency.prefs().getString("EMAIL_PREFERNCE", ""));

		// The second login goes straight to the main screen and keeps the e-mail saved before.
		Intent again = next(register("PRF0000002", "start123"));
		assertEquals(MainFragmentActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("tom@kelly.example", Agency.prefs().getString("EMAIL_PREFERNCE", ""));
	}

	@Test
	public void needHelpShowsTheAgencysContact() throws Exception {
		Activity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		tapWordOn(a, R.id.call_button, "Help");
		Intent help = next(a);
		assertEquals(HelpAndSupportCenterActivity.class.getName(), help.getComponent().getClassName());
		Activity h = Robolectric.buildActivity(HelpAndSupportCenterActivity.class, help).setup().get();
		assertEquals("SARAH NOLAN", ((TextView) h.findViewById(R.id.contact_person_name)).getText().toString());
		// Nobody has logged in: no menu leads on to the logged-in screens.
		assertEquals(View.INVISIBLE, h.findViewById(R.id.left_nav).getVisibility());
		assertNull(h.findViewById(R.id.menu_frame));
	}

	@Test
	public void forgotPasswordAnswersKnownAndUnknownProfessionals() throws Exception {
		Activity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		tapWordOn(a, R.id.forgot_pass, "Forgot password?");
		Activity f = Robolectric.buildActivity(ForgotPasswordActivity.class, next(a)).setup().get();
		// With both fields empty the screen asks for details in a toast and sends nothing.
		f.findViewById(R.id.send_request_button).performClick();
		assertEquals(f.getString(R.string.forgot_password_enter_details), ShadowToast.getTextOfLatestToast());

		type(f, R.id.user_id_edit, "prf0000009");
		f.findViewById(R.id.send_request_button).performClick();
		// The threshold is 1 because the empty-fields toast above is already counted.
		Agency.idleUntil(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("No professional is registered with this User ID.", ShadowToast.getTextOfLatestToast());

		// On a new device only the e-mail address is known: the code sends " " as the id.
		type(f, R.id.user_id_edit, "");
		type(f, R.id.reg_email_edit, "jane.murphy@example.com");
		f.findViewById(R.id.send_request_button).performClick();
		assertEquals("Your Login details has been successfully sent to your Registered Email ID.", alertAfter(null));
		// Confirming the success alert finishes the screen once the looper runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(f.isFinishing());
	}

	@Test
	public void mainActivityRoutesByTheLoginPreferences() throws Exception {
		// With both flags set to 1 MainActivity goes to the main screen; with "login" at 0 it goes
		// to registration; with "gcm_registered" at 0 it stays and shows its own buttons.
		Agency.prefs().edit().putInt("gcm_registered", 1).putInt("login", 1).commit();
		// MainActivity finishes in onCreate when it routes, so it is only created.
		Activity a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(MainFragmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Agency.prefs().edit().putInt("login", 0).commit();
		a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(RegistrationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Agency.prefs().edit().putInt("gcm_registered", 0).commit();
		// With nothing to route to, MainActivity does not finish, so it is fully set up and its
		// buttons can be clicked.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.register_now_button).performClick();
		assertEquals(RegistrationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.need_help_registering).performClick();
		// next() waits in case this launch is not started at once.
		assertEquals(HelpAndSupportCenterActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void sendRequestSendsLoginDetailsOrARegistration() throws Exception {
		// A known ID gets the sent-details alert; an unknown one gets the not-registered alert.
		Activity s = Robolectric.buildActivity(SendRequestActivity.class).setup().get();
		type(s, R.id.professional_id, "PRF0000001");
		s.findViewById(R.id.done_button).performClick();
		assertEquals("Your login details has been successfully sent to your Registered Email ID.", alertAfter(null));

		s = Robolectric.buildActivity(SendRequestActivity.class).setup().get();
		// Holding this alert lets alertAfter skip it and wait for the next one.
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		type(s, R.id.professional_id, "PRF0000099");
		s.findViewById(R.id.done_button).performClick();
		assertEquals("No professional is registered with this ID.", alertAfter(sent));

		s = Robolectric.buildActivity(SendRequestActivity.class).setup().get();
		// Without an ID the fields are read as a registration request: the e-mail is checked
		// first, then the contact number. Six digits are refused and ten are accepted.
		type(s, R.id.full_name, "Ann Byrne");
		type(s, R.id.your_email_id, "ann.byrne@");
		type(s, R.id.your_contact_no, "0871112223");
		type(s, R.id.facility_Service, "Sunrise");
		s.findViewById(R.id.done_button).performClick();
		assertEquals("Invalid Email ID.", ((EditText) s.findViewById(R.id.your_email_id)).getError().toString());
		type(s, R.id.your_email_id, "ann@byrne.example");
		type(s, R.id.your_contact_no, "087111");
		s.findViewById(R.id.done_button).performClick();
		assertEquals("Invalid Contact Number.", ((EditText) s.findViewById(R.id.your_contact_no)).getError().toString());
		// Captured after the refused attempts, so only the success alert can satisfy alertAfter.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		type(s, R.id.your_contact_no, "0871112223");
		s.findViewById(R.id.done_button).performClick();
		assertEquals("Your request has been registered successfully. We will contact you soon.", alertAfter(before));
	}

	@Test
	public void aStatusSentAsANumberReadsAsThatNumber() {
		// A numeric Status of -999 reads back both as the int -999 and, through getStringStatus,
		// as the string "-999".
		CommonDataModel answer = new Gson().fromJson("{\"Status\":-999,\"Message\":\"Down\"}", CommonDataModel.class);
		assertEquals(-999, answer.getStatus());
		assertEquals("-999", answer.getStringStatus());
	}
}
