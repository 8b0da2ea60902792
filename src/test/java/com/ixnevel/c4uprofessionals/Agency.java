package com.ixnevel.c4uprofessionals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.utility.BookingsJSonLocator;
import com.ixnevel.c4uprofessionals.utility.ClientInfoLocator;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.HistoryJsonLocator;
import com.ixnevel.c4uprofessionals.utility.NotificationJsonLocator;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;
import com.ixnevel.c4uprofessionals.utility.ProfessionalJsonLocator;
import com.ixnevel.c4uprofessionals.utility.TimesheetJsonLocator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.AgencyServer;

/** Test helper: the server stand-in, and the app's state behind the licence check and after a log-in. */
public final class Agency {
	private static AgencyServer server;
	/** One port for the whole run: ApplicationConstants keeps the service link it first saw. */
	private static int port;

	private Agency() {
	}

	/** Starts the stand-in on a free port and points the app's fixed service address at it (the JVM's proxy). */
	public static AgencyServer start() throws Exception {
		stop();
		newProcess();
		server = AgencyServer.start(port, "stubs/server/agency.json");
		port = server.port();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Puts the app's static state back as a new process has it: all tests share one JVM. */
	private static void newProcess() throws Exception {
		MainFragmentActivity.newBooking = false;
		MainFragmentActivity.clientList = null;
		MainFragmentActivity.changeTabFlag = 0;
		LeftNavigationMenuFragment.currentsel = "";
		LeftNavigationMenuFragment.activity = null;
		FileConstants.HELP_CENTER_CALL_NUMBER = null;
		SplashActivity.appServiceLink = null;
		for (Class<?> locator : new Class<?>[] {ClientInfoLocator.class, ClientJSonLocator.class, BookingsJSonLocator.class,
				HistoryJsonLocator.class, TimesheetJsonLocator.class, PersonnelJSonLocator.class,
				ProfessionalJsonLocator.class, NotificationJsonLocator.class}) {
			Constructor<?> fresh = locator.getDeclaredConstructor();
			fresh.setAccessible(true);
			for (Field field : locator.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == locator) {
					field.setAccessible(true);
					field.set(null, fresh.newInstance());
				}
		}
	}

	/** Stops the stand-in once the app's requests under way are answered. */
	public static void stop() throws InterruptedException {
		if (server != null) {
			settle();
			server.stop();
		}
		server = null;
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
	}

	/**
	 * Starts the stand-in and stores what SplashActivity stores after a valid licence, from the stand-in's answers:
	 * the ClientInfo row with the service link, SplashActivity.appServiceLink, ClientInfoLocator, the SMS settings and
	 * the company details (through SplashActivity.parseCompDetails).
	 */
	public static AgencyServer behindLicence() throws Exception {
		start();
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> form = new HashMap<>();
		form.put("CompanyCode", "C4U");
		CommonDataModel info = RetroClient.getApiService("http://clientservice.example/CommonWS.svc/")
				.getClientInfoApi(form).execute().body().get(0);
		JSONObject client = new JSONObject(new JSONArray(info.getClientDetails()).getString(0));
		String link = client.getString("AppServiceLink");
		SplashActivity.appServiceLink = link;
		ClientInfoLocator.getInstance().setAppServiceURL(link);
		JSONObject sms = new JSONObject();
		for (String key : new String[] {"SMSServiceUrl", "SMSServiceUserID", "SMSServicePwd", "SMSServiceOriginator",
				"IsSMSServiceRequired"})
			sms.put(key, client.getString(key));
		prefs().edit().putString("SMS_PREFERENCE", new JSONArray().put(sms).toString()).commit();
		C4UProfessionalDb db = new C4UProfessionalDb(context);
		db.open();
		db.insertClientInfo(client.getString("CompanyCode"), link, client.getString("AppTitle"),
				client.getString("AppSubTitle"), client.getString("Base64MobileLogo"));
		db.close();
		CommonDataModel comp = RetroClient.getApiService(link + "/CommonWS.svc/").getRegCompDetailsApi().execute()
				.body().get(0);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
		Field splashDb = SplashActivity.class.getDeclaredField("db");
		splashDb.setAccessible(true);
		splashDb.set(splash, new C4UProfessionalDb(context));
		splash.parseCompDetails(new JSONObject(new JSONArray(comp.getCompDetails()).getString(0)));
		return server;
	}

	/** Logs in with the stand-in's RegisterProfUser and stores what RegistrationActivity stores on Status 0. */
	public static CommonDataModel loggedIn(String professionalId, String password) throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("AppHUserID", professionalId);
		form.put("PhoneType", "ANDROID");
		form.put("UserIMEINo", "");
		form.put("PushNotificationYN", "true");
		form.put("UserPwd", password);
		form.put("UserType", "P");
		CommonDataModel user = RetroClient.getApiService(SplashActivity.appServiceLink + "/").registerProfUserApi(form)
				.execute().body().get(0);
		if (user.getStatus() != 0)
			throw new AssertionError("log-in refused: " + user.getMessage());
		prefs().edit().putInt("login", 1).putInt("gcm_registered", 1).putString("PROFESSIONAL_ID", professionalId)
				.putString("MOBILE_NO_PREFERNCE", user.getMobileNo()).putString("EMAIL_PREFERNCE", user.getEmailId())
				.putString("PROFESSIONAL_PASSWORD", password).putString("PROFESSIONAL_NAME", user.getProfName())
				.putString("CLIENTS_JSON_PREFERNCE", user.getClientName()).commit();
		return user;
	}

	/** Waits for the first alert (not a loading dialog) shown after before, the answer to a request, and returns it. */
	public static AlertDialog alert(AlertDialog before) throws InterruptedException {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs the main looper until the requests under way have been answered (their loading dialogs are gone). */
	public static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		idleUntil(() -> {
			for (Dialog shown : ShadowDialog.getShownDialogs())
				if (shown instanceof ProgressDialog && shown.isShowing())
					return false;
			return true;
		});
	}

	/** Runs the main looper until done holds (a Retrofit answer has been handled, say), for 15 seconds at most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
