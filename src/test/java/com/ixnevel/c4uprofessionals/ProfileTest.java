/*
 * Drives the profile screens under Robolectric against a local server: personal details, contact
 * details with a number for each contact type, and creating another professional through two child
 * screens. Each screen is built directly with an intent. The idleUntil helper lets its loads
 * through by first running posted main-looper work and then waiting until the condition holds and
 * no progress dialog shows. Saves are checked by opening a fresh screen or by asking the server
 * through RetroClient. servedWith swaps the running server for one that serves an edited copy of
 * agency.json, and the test that uses it stops that server itself.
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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.c4uprofessionals.activities.ContactDetailsScreen;
import com.ixnevel.c4uprofessionals.activities.CreateProfessional;
import com.ixnevel.c4uprofessionals.activities.PersonalDetailProfessional;
import com.ixnevel.c4uprofessionals.activities.PersonalDetailsActivity;
import com.ixnevel.c4uprofessionals.activities.PhoneDetailsProfessional;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ProfessionalJsonLocator;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

import standin.AgencyServer;

/** Profile (issue 11): personal details, contact details and creating another professional. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		Agency.behindLicence();
	}

	@After
	public void tearDown() throws Exception {
		Agency.stop();
	}

	/** The message of the alert on screen (not a progress dialog), or null. */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed alert stays the latest until another is shown, so isShowing keeps an old
		// alert from counting, and ProgressDialog is excluded because it is an AlertDialog.
		return d != null && !(d instanceof ProgressDialog) && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	/** True while a loading dialog (Retrofit or AsyncTask) is on screen. */
	private static boolean busy() {
		Dialog d = ShadowDialog.getLatestDialog();
		// instanceof is also false for null, so busy is false before any dialog has been shown.
		return d instanceof ProgressDialog && d.isShowing();
	}

	/** Runs what is posted (a spinner's selection starts its AsyncTask), then waits for cond with no loading dialog. */
	private static void idleUntil(BooleanSupplier cond) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Requiring no loading dialog as well keeps a condition that is already true, such as an
		// expected empty field, from ending the wait in the middle of a request.
		Agency.idleUntil(() -> cond.getAsBoolean() && !busy());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	private static String description(Spinner s) {
		// The cast holds only for spinners filled with Expertise, here the designation and
		// contact-type spinners.
		return ((Expertise) s.getSelectedItem()).getDescription();
	}

	private static PersonalDetailsActivity personalDetails() throws InterruptedException {
		PersonalDetailsActivity a = Robolectric.buildActivity(PersonalDetailsActivity.class, new Intent()).setup().get();
		// More than one entry means the designations have been filled in from the server; the wait
		// assumes that before then the list holds at most one.
		idleUntil(() -> spinner(a, R.id.designation_Spinner).getCount() > 1);
		return a;
	}

	private static ContactDetailsScreen contactDetails() throws InterruptedException {
		ContactDetailsScreen a = Robolectric.buildActivity(ContactDetailsScreen.class, new Intent()).setup().get();
		idleUntil(() -> spinner(a, R.id.contact_type_Spinner).getCount() > 1);
		return a;
	}

	/** Picks a contact type; its number comes through the AsyncTask (GetProfPhone). */
	private static void pickType(ContactDetailsScreen a, int position, String number) throws InterruptedException {
		// The number field is filled by the task this selection starts, so the expected number,
		// empty included, marks the task's end together with the absence of a loading dialog.
		spinner(a, R.id.contact_type_Spinner).setSelection(position);
		idleUntil(() -> text(a, R.id.contact_number_edit).equals(number));
	}

	@Test
	public void personalDetailsShowAndSave() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		PersonalDetailsActivity a = personalDetails();
		assertEquals("JANE", text(a, R.id.first_name_edit));
		assertEquals("MURPHY", text(a, R.id.last_name_edit));
		assertEquals("Female", spinner(a, R.id.spinner1).getSelectedItem());
		// Gender is shown but cannot be changed on this screen.
		assertFalse(spinner(a, R.id.spinner1).isEnabled());
		assertEquals("RN", spinner(a, R.id.qualification_spinner).getSelectedItem());
		assertEquals("DIRECTOR OF NURSING", description(spinner(a, R.id.designation_Spinner)));

		type(a, R.id.last_name_edit, "Murphy Walsh");
		// Position 2 gives EN and the third designation, both read back after reopening.
		spinner(a, R.id.qualification_spinner).setSelection(2);
		spinner(a, R.id.designation_Spinner).setSelection(2);
		a.findViewById(R.id.done_button).performClick();
		idleUntil(() -> alert() != null);
		assertEquals("Your changes has been saved successfully.", alert());

		// A new screen reloads from the server, so its values prove the save rather than the old
		// screen's state.
		PersonalDetailsActivity again = personalDetails();
		// Names come back upper-cased, so the typed "Murphy Walsh" reads MURPHY WALSH.
		assertEquals("MURPHY WALSH", text(again, R.id.last_name_edit));
		assertEquals("Female", spinner(again, R.id.spinner1).getSelectedItem());
		assertEquals("EN", spinner(again, R.id.qualification_spinner).getSelectedItem());
		assertEquals("CLINICAL NURSE MANAGER", description(spinner(again, R.id.designation_Spinner)));
	}

	@Test
	public void personalDetailsChecks() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		PersonalDetailsActivity a = personalDetails();
		EditText first = (EditText) a.findViewById(R.id.first_name_edit);
		first.setText("");
		// Each Done here is checked at once: a failed check sets a field error and, as the final
		// busy check shows, starts no request.
		a.findViewById(R.id.done_button).performClick();
		assertEquals("First Name is mandatory.", first.getError().toString());
		first.setText("Jane!");
		a.findViewById(R.id.done_button).performClick();
		assertEquals("Special characters not allowed.", first.getError().toString());
		first.setText("Jane");
		type(a, R.id.preferred_name_edit, "J@ne");
		a.findViewById(R.id.done_button).performClick();
		// The first name's error is cleared once it is valid, and the preferred name is checked
		// after it.
		assertNull(first.getError());
		assertEquals("Special characters not allowed.", ((EditText) a.findViewById(R.id.preferred_name_edit)).getError().toString());
		assertFalse(busy());
	}

	@Test
	public void personalDetailsSaveAfterTheProfileFailedToLoad() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		String link = SplashActivity.appServiceLink;
		// Port 1 on loopback makes the first load fail with the connection-error toast; the link
		// is restored before saving, so only the load fails.
		SplashActivity.appServiceLink = "http://127.0.0.1:1";
		PersonalDetailsActivity a = Robolectric.buildActivity(PersonalDetailsActivity.class, new Intent()).setup().get();
		idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(a.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
		// the connection is back: what the user types is saved
		SplashActivity.appServiceLink = link;
		type(a, R.id.first_name_edit, "Jane");
		type(a, R.id.last_name_edit, "Walsh");
		a.findViewById(R.id.done_button).performClick();
		idleUntil(() -> alert() != null);
		assertEquals("Your changes has been saved successfully.", alert());
		PersonalDetailsActivity again = personalDetails();
		assertEquals("WALSH", text(again, R.id.last_name_edit));
		// The email was never loaded into this screen, yet after the save the stored address is
		// unchanged.
		assertEquals("jane.murphy@example.com", new JSONArray(RetroClient.getApiService(link + "/").getProfDetailApi("PRF0000001")
				.execute().body().get(0).getProfDtl()).getJSONObject(0).getString("Email"));
	}

	@Test
	public void contactDetailsShowAndPickType() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		ContactDetailsScreen a = contactDetails();
		// the last saved contact (Work) is shown first
		assertEquals("Work", description(spinner(a, R.id.contact_type_Spinner)));
		assertEquals("016543210", text(a, R.id.contact_number_edit));
		assertEquals("jane.murphy@example.com", text(a, R.id.email_edit));
		assertEquals("MEDIUM", spinner(a, R.id.contact_prefernce_Spinner).getSelectedItem());
		assertEquals("09:00", text(a, R.id.early_time));

		// Mobile (position 1) has its own preference, hours and SMS flag, while the email stays
		// the same for every type.
		pickType(a, 1, "0871234567");
		assertEquals("HIGH", spinner(a, R.id.contact_prefernce_Spinner).getSelectedItem());
		assertEquals("07:00", text(a, R.id.early_time));
		assertEquals("21:00", text(a, R.id.late_Time));
		assertTrue(((CheckBox) a.findViewById(R.id.sms_prefernce_check)).isChecked());
		assertEquals("jane.murphy@example.com", text(a, R.id.email_edit));

		// a type with nothing saved clears the fields
		pickType(a, 3, "");
		// With nothing saved for the type, the early time goes back to its placeholder string.
		assertEquals(a.getString(R.string.early_time), text(a, R.id.early_time));
		assertFalse(((CheckBox) a.findViewById(R.id.sms_prefernce_check)).isChecked());
	}

	@Test
	public void contactDetailsTimesAndSave() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		ContactDetailsScreen a = contactDetails();
		pickType(a, 1, "0871234567");
		a.findViewById(R.id.early_time).performClick();
		TimePickerDialog early = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker opens on the hour already shown, 7 from 07:00.
		assertEquals(7, shadowOf(early).getHourOfDay());
		early.updateTime(6, 30);
		early.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Agency.idleUntil(() -> !early.isShowing());
		assertEquals("06:30", text(a, R.id.early_time));
		a.findViewById(R.id.late_Time).performClick();
		TimePickerDialog late = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(21, shadowOf(late).getHourOfDay());
		// Cancel on the late picker resets the late time to its placeholder instead of keeping
		// 21:00.
		late.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Agency.idleUntil(() -> !late.isShowing());
		assertEquals(a.getString(R.string.late_time), text(a, R.id.late_Time));

		type(a, R.id.email_edit, "jane.walsh@example.com");
		a.findViewById(R.id.done_button).performClick();
		idleUntil(() -> alert() != null);
		assertEquals("Your changes has been saved successfully.", alert());
		// The saved email is also written to shared preferences under EMAIL_PREFERNCE.
		assertEquals("jane.walsh@example.com", Agency.prefs().getString("EMAIL_PREFERNCE", ""));

		ContactDetailsScreen again = contactDetails();
		assertEquals("jane.walsh@example.com", text(again, R.id.email_edit));
		pickType(again, 1, "0871234567");
		// Times are kept for each type: Mobile reopens with 06:30 and no late time.
		assertEquals("06:30", text(again, R.id.early_time));
		assertEquals(again.getString(R.string.late_time), text(again, R.id.late_Time));
	}

	@Test
	public void contactDetailsChecks() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		ContactDetailsScreen a = contactDetails();
		EditText email = (EditText) a.findViewById(R.id.email_edit);
		email.setText("");
		a.findViewById(R.id.done_button).performClick();
		// An empty email only gets a red border and raises no alert, while a malformed one raises
		// an alert.
		assertEquals(R.drawable.edit_text_background_with_red_border, shadowOf(email.getBackground()).getCreatedFromResId());
		assertNull(alert());

		email.setText("jane.murphy@example");
		a.findViewById(R.id.done_button).performClick();
		assertEquals(a.getString(R.string.valid_email), alert());
		// Dismissed so that alert() sees no old message from here on.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// back to "Select Contact Type": the number goes, and none may be typed before a type
		pickType(a, 0, "");
		type(a, R.id.contact_number_edit, "0861111111");
		// The screen undoes a number typed before any type is chosen and shows a toast.
		assertEquals("Please Select Contact Type first.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.contact_number_edit));
	}

	@Test
	public void contactDetailsWhenNothingWasSaved() throws Exception {
		// Ann has no saved contact details: the screen loads with none (contactDetails stays null)
		Agency.loggedIn("PRF0000003", "fresh123");
		ContactDetailsScreen a = contactDetails();
		assertEquals("", text(a, R.id.email_edit));
		assertEquals("", text(a, R.id.contact_number_edit));
		// An expected empty number matches at once, so this wait relies on the loading-dialog
		// check.
		pickType(a, 1, "");
		type(a, R.id.contact_number_edit, "0861111111");
		type(a, R.id.email_edit, "ann.byrne@example.com");
		a.findViewById(R.id.done_button).performClick();
		idleUntil(() -> alert() != null);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// back to Mobile after another type: the number just saved comes back
		pickType(a, 2, "");
		// The number typed for Mobile is kept across type changes and comes back when Mobile is
		// chosen again.
		pickType(a, 1, "0861111111");
	}

	@Test
	public void contactDetailsWithNoSmsChoiceStored() throws Exception {
		// the agency's record of Jane's work phone carries no SMS choice: the stand-in answers it empty
		AgencyServer served = servedWith(data -> data.getAsJsonArray("Professionals").get(0).getAsJsonObject()
				.getAsJsonArray("Contacts").get(1).getAsJsonObject().remove("sms"));
		// The finally block runs even when an assertion fails, so the replacement server is always
		// stopped and its port freed.
		try {
			Agency.loggedIn("PRF0000001", "demo1234");
			ContactDetailsScreen a = contactDetails();
			assertEquals("Work", description(spinner(a, R.id.contact_type_Spinner)));
			assertEquals("016543210", text(a, R.id.contact_number_edit));
			assertEquals("09:00", text(a, R.id.early_time));
			pickType(a, 1, "0871234567");
			// Moving to Work after Mobile: the missing sms value shows as unchecked, and the
			// preference is MEDIUM.
			pickType(a, 2, "016543210");
			assertEquals("MEDIUM", spinner(a, R.id.contact_prefernce_Spinner).getSelectedItem());
			assertFalse(((CheckBox) a.findViewById(R.id.sms_prefernce_check)).isChecked());
		} finally {
			Agency.settle();
			served.stop();
		}
	}

	/** From here on the stand-in serves agency.json with one change, at the same address. */
	private static AgencyServer servedWith(Consumer<JsonObject> change) throws Exception {
		// The data file is read relative to the working directory; the edited copy goes to a
		// temporary file that is deleted when the JVM exits.
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/agency.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(data);
		File file = File.createTempFile("agency", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		// The running server is stopped first so the new one can bind the same port, which is
		// taken from appServiceLink so the app needs no change.
		Agency.stop();
		return AgencyServer.start(URI.create(SplashActivity.appServiceLink).getPort(), file.getPath());
	}

	/** Opens row i of CreateProfessional and returns the screen it starts, built from that intent. */
	private static <T extends Activity> T openRow(CreateProfessional create, int i, Class<T> screen) {
		ListView list = (ListView) create.findViewById(R.id.listview);
		// Clicks the laid-out child at i, so row i has to be on screen.
		list.performItemClick(list.getChildAt(i), i, i);
		Intent intent = shadowOf(create).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void handBack(CreateProfessional create, Activity child) {
		assertTrue(child.isFinishing());
		// The request intent is rebuilt from the child's class, so it names the same component as
		// the intent CreateProfessional started.
		shadowOf(create).receiveResult(new Intent(create, child.getClass()), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** CreateProfessional for the first client, as ClientsList starts it, with its lookups loaded. */
	private static CreateProfessional openCreateProfessional() throws Exception {
		// The Client extra is built field by field from the first entry of the client list stored
		// in preferences at log-in.
		JSONObject c = new JSONArray(Agency.prefs().getString("CLIENTS_JSON_PREFERNCE", "")).getJSONObject(0);
		Intent intent = new Intent().putExtra("direct", false).putExtra("selected_item", new Client(c.getString("CLHName"),
				c.getString("ClientHID"), c.getInt("ServiceLocation"), c.getString("Infection"), c.getString("AuthTimeSheet"),
				c.getString("AuthMbrOnline")));
		CreateProfessional create = Robolectric.buildActivity(CreateProfessional.class, intent).setup().get();
		// The wait reads the shared ProfessionalJsonLocator instance, whose designation list has
		// to grow past one entry.
		idleUntil(() -> ProfessionalJsonLocator.getInstance().getDesignationList().size() > 1);
		return create;
	}

	/** Fills Personal Details and Phone Details through their screens and hands both back. */
	private static void enterDetails(CreateProfessional create, String email) {
		PersonalDetailProfessional personal = openRow(create, 0, PersonalDetailProfessional.class);
		type(personal, R.id.first_name_edit, "Mary");
		type(personal, R.id.last_name_edit, "Walsh");
		type(personal, R.id.email_edit, email);
		// Gender 1 and designation 3 later read back from the server as F and HR MANAGER.
		spinner(personal, R.id.spinner1).setSelection(1);
		spinner(personal, R.id.designation_Spinner).setSelection(3);
		personal.findViewById(R.id.done_button).performClick();
		handBack(create, personal);
		// After personal details the instruction moves on to contact details; Done stays hidden
		// until both parts are entered.
		assertEquals("Tap Contact Details to enter mandatory information required to create professional", text(create, R.id.inst));

		PhoneDetailsProfessional phone = openRow(create, 1, PhoneDetailsProfessional.class);
		spinner(phone, R.id.contact_type_Spinner).setSelection(1);
		type(phone, R.id.contact_number_edit, "0862222222");
		spinner(phone, R.id.contact_prefernce_Spinner).setSelection(1);
		phone.findViewById(R.id.done_button).performClick();
		handBack(create, phone);
	}

	@Test
	public void createProfessional() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		CreateProfessional create = openCreateProfessional();
		assertEquals("SUNRISE NURSING HOME", text(create, R.id.client_name));
		assertEquals(View.INVISIBLE, create.findViewById(R.id.done_button).getVisibility());
		enterDetails(create, "mary.walsh@example.com");
		assertEquals(View.VISIBLE, create.findViewById(R.id.done_button).getVisibility());
		assertEquals("Tap save to confirm changes", text(create, R.id.inst));

		create.findViewById(R.id.done_button).performClick();
		idleUntil(() -> alert() != null);
		assertEquals("You have successfully created another professional's record in our System. App Login Credentials has been sent to the Registered Email.", alert());
		// Done is hidden again after a successful create.
		assertEquals(View.INVISIBLE, create.findViewById(R.id.done_button).getVisibility());

		// the stand-in now holds Mary, created by Jane for the client, with her phone
		CommonDataModel mary = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getProfDetailApi("PRF0000004")
				.execute().body().get(0);
		JSONObject details = new JSONArray(mary.getProfDtl()).getJSONObject(0);
		// The first name is stored upper-cased, so the typed Mary is saved as MARY.
		assertEquals("MARY", details.getString("FName"));
		assertEquals("mary.walsh@example.com", details.getString("Email"));
		assertEquals("F", details.getString("Gnder"));
		assertEquals("HR MANAGER", details.getString("DesName"));
		String contacts = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getContDetailApi("PRF0000004")
				.execute().body().get(0).getContDtl();
		JSONObject phone = new JSONArray(contacts).getJSONObject(0);
		assertEquals("MOB", phone.getString("PhoneType"));
		assertEquals("0862222222", phone.getString("PhNo"));
		assertEquals("HIGH", phone.getString("PhPref"));
	}

	@Test
	public void createProfessionalChecks() throws Exception {
		Agency.loggedIn("PRF0000001", "demo1234");
		CreateProfessional create = openCreateProfessional();
		PersonalDetailProfessional personal = openRow(create, 0, PersonalDetailProfessional.class);
		// Done with nothing typed stops at the first name; with the first name typed it flags the
		// empty email next, and the screen stays open.
		personal.findViewById(R.id.done_button).performClick();
		assertEquals("First Name is mandatory.", ((EditText) personal.findViewById(R.id.first_name_edit)).getError().toString());
		type(personal, R.id.first_name_edit, "Mary");
		personal.findViewById(R.id.done_button).performClick();
		assertEquals(R.drawable.edit_text_background_with_red_border,
				shadowOf(personal.findViewById(R.id.email_edit).getBackground()).getCreatedFromResId());
		assertFalse(personal.isFinishing());

		PhoneDetailsProfessional phone = openRow(create, 1, PhoneDetailsProfessional.class);
		spinner(phone, R.id.contact_type_Spinner).setSelection(1);
		phone.findViewById(R.id.done_button).performClick();
		assertEquals(R.drawable.edit_text_background_with_red_border,
				shadowOf(phone.findViewById(R.id.contact_number_edit).getBackground()).getCreatedFromResId());
		assertFalse(phone.isFinishing());

		// the stand-in refuses an e-mail address that a professional already has
		enterDetails(create, "jane.murphy@example.com");
		create.findViewById(R.id.done_button).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("A professional with this e-mail address already exists.", ShadowToast.getTextOfLatestToast());
		// Done stays visible after the refused create, so the save can be tried again.
		assertEquals(View.VISIBLE, create.findViewById(R.id.done_button).getVisibility());
	}

	@Test
	public void expertiseWithOneIdIsOneInASet() {
		// equals compares the id (the profile screens find the stored designation so)
		assertEquals(1, new HashSet<>(asList(new Expertise("D1", "Nurse"), new Expertise("D1", "Staff Nurse"))).size());
	}
}
