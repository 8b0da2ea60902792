/*
 * Robolectric tests for changing the password, logging out, the maintenance answer and
 * MessageActivity, each run against the local agency server that Agency starts. Each test begins
 * behind the licence check and often logs in straight through the server. It then drives
 * activities and checks the intents they start, their dialogs, field errors, toasts and stored
 * preferences. Retrofit answers arrive on the main looper, so the helpers poll it rather than
 * reading results at once.
 */
package com.ixnevel.c4uprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.MessageActivity;
import com.ixnevel.c4uprofessionals.activities.MessageActivityServer;
import com.ixnevel.c4uprofessionals.activities.RegistrationActivity;
import com.ixnevel.c4uprofessionals.activities.ResetPasswordActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AgencyServer;

/** Change password, log out, the maintenance message and MessageActivity (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * behindLicence puts the app's static state back and restarts the server, so no test sees what
	 * an earlier one left behind.
	 */
	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	/**
	 * The one-element array lets the lambda hand back the intent it found, since a lambda can only
	 * capture effectively final locals; after 15 seconds without one, null is returned.
	 */
	private static Intent next(Activity a) throws InterruptedException {
		Intent[] started = new Intent[1];
		Agency.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * The log-in preferences are stored before setup runs create, start and resume on the main
	 * screen.
	 */
	private static Activity mainScreen() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
	}

	/** The message of the first alert (not a progress dialog) shown after before. */
	private static String alertAfter(AlertDialog before) throws InterruptedException {
		// With null as before, this is the first alert shown in the test at all.
		return shadowOf(Agency.alert(before)).getMessage().toString();
	}

	/**
	 * Field errors from the click are read afterwards through error.
	 */
	private static void reset(Activity r, String password, String again) {
		((EditText) r.findViewById(R.id.new_password)).setText(password);
		((EditText) r.findViewById(R.id.reenter_new_password)).setText(again);
		r.findViewById(R.id.reset).performClick();
	}

	/**
	 * Null when the field has no error, so a test can assert that no error is set.
	 */
	private static String error(Activity r, int id) {
		CharSequence e = ((EditText) r.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	@Test
	public void changePasswordFromTheOptionsMenuTakesOnlyTheNewPasswordAtLogIn() throws Exception {
		Activity main = mainScreen();
		shadowOf(main).clickMenuItem(R.id.password);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
		Activity r = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		reset(r, "nurse2024", "nurse2024");
		assertEquals(r.getString(R.string.password_changed), alertAfter(null));
		assertEquals("nurse2024", Agency.prefs().getString("PROFESSIONAL_PASSWORD", ""));

		// The IllegalStateException is not an AssertionError, so if the old password still logs
		// in, the catch lets it through and the test fails.
		try {
			Agency.loggedIn("PRF0000001", "demo1234");
			throw new IllegalStateException("the old password still logs in");
		} catch (AssertionError refused) {
			assertEquals("log-in refused: Wrong UserId or Password", refused.getMessage());
		}
		Agency.loggedIn("PRF0000001", "nurse2024");
	}

	@Test
	public void changePasswordChecksTheRulesAndTheServerRefusal() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		Activity r = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		// Three refusals in turn: "ab1" gets the instructions message, the letters-only "nursing"
		// gets valid_password, and a mismatch marks the second field.
		reset(r, "ab1", "ab1");
		assertEquals("Please see above instructions.", error(r, R.id.new_password));
		reset(r, "nursing", "nursing");
		assertEquals(r.getString(R.string.valid_password), error(r, R.id.new_password));
		reset(r, "nurse2024", "nurse2025");
		assertEquals("Password does not match.", error(r, R.id.reenter_new_password));

		// With the stored password no longer matching the server's, the server refuses the change
		// and the stored value must stay as it was.
		Agency.prefs().edit().putString("PROFESSIONAL_PASSWORD", "stale99").commit();
		reset(r, "nurse2024", "nurse2024");
		Agency.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("The old password is not correct.", ShadowToast.getTextOfLatestToast());
		assertEquals("stale99", Agency.prefs().getString("PROFESSIONAL_PASSWORD", ""));
	}

	@Test
	public void changePasswordFromTheDrawerOpensTheScreen() throws Exception {
		Activity main = mainScreen();
		main.findViewById(R.id.rlChangePassword).performClick();
		// The looper runs 350 ms of posted work before the started activity is looked for, so
		// anything the click posts with a delay has run.
		ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
		assertEquals(ResetPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/**
	 * The defaults 1 and "?" make a missing key fail: login must be set to 0, and the name and
	 * client list must be set to empty strings rather than removed.
	 */
	private static void assertLoggedOut(Activity main) throws InterruptedException {
		Intent login = next(main);
		assertEquals(RegistrationActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, Agency.prefs().getInt("login", 1));
		assertEquals("", Agency.prefs().getString("PROFESSIONAL_NAME", "?"));
		assertEquals("", Agency.prefs().getString("CLIENTS_JSON_PREFERNCE", "?"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void logOutFromTheOptionsMenu() throws Exception {
		Activity main = mainScreen();
		shadowOf(main).clickMenuItem(R.id.sign_out);
		assertLoggedOut(main);
	}

	@Test
	public void logOutFromTheDrawer() throws Exception {
		Activity main = mainScreen();
		main.findViewById(R.id.rlLogout).performClick();
		assertLoggedOut(main);
	}

	@Test
	public void maintenanceAnswerOpensTheServerMessage() throws Exception {
		// A copy of agency.json with Maintenance.On set to true goes to a temp file, and a second
		// server on port 0 (a free port) serves it.
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/agency.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		data.getAsJsonObject("Maintenance").addProperty("On", true);
		File file = File.createTempFile("agency", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		AgencyServer down = AgencyServer.start(0, file.getPath());
		try {
			SplashActivity.appServiceLink = down.link();
			Activity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
			((EditText) a.findViewById(R.id.professional_id_edit)).setText("PRF0000001");
			((EditText) a.findViewById(R.id.password_edit)).setText("demo1234");
			a.findViewById(R.id.register_button).performClick();
			Intent message = next(a);
			assertEquals(MessageActivityServer.class.getName(), message.getComponent().getClassName());
			Activity m = Robolectric.buildActivity(MessageActivityServer.class, message).setup().get();
			assertEquals("Under Maintenance", ((TextView) m.findViewById(R.id.title1)).getText().toString());
			assertEquals(data.getAsJsonObject("Maintenance").get("Message").getAsString(),
					((TextView) m.findViewById(R.id.text1)).getText().toString());
			// The default is 0 here, so this only checks that login was never set to 1.
			assertEquals(0, Agency.prefs().getInt("login", 0));
		} finally {
			// This server is stopped here even on failure, because tearDown stops only the one
			// Agency started.
			down.stop();
		}
	}

	@Test
	public void messageActivityShowsItsMessage() {
		// The text comes from the Status_message extra, and the left_nav click must finish the
		// activity once the looper runs.
		Activity m = Robolectric.buildActivity(MessageActivity.class,
				new Intent().putExtra("Status_message", "Your request has been sent.")).setup().get();
		assertEquals("Your request has been sent.", ((TextView) m.findViewById(R.id.text1)).getText().toString());
		m.findViewById(R.id.left_nav).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(m.isFinishing());
	}
}
