/*
 * Startup screen that fetches client configuration, stores it locally, then routes to the main or
 * registration screen. onCreate sets up crash reporting and asks for storage permission; either
 * answer calls getClientInfoFromService, which, when online, sends the company code through
 * getClientInfoApi. An unexpired client record saves SMS settings to preferences, publishes the
 * service link, and inserts or updates the client row, then company details are requested from
 * that link. parseCompDetails stores those details, and launchNewActivity picks the next screen
 * from preference flags. onTaskComplete handles the same two steps when they arrive as task 1 and
 * task 2 results of the async task.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.asyncTask.AsyncCommonWithoutProgress;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.ClientInfoLocator;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity implements AsyncTaskCompleteListener<String>, WebServiceJsonInterface {
	private C4UProfessionalDb db;
	private ClientInfoLocator clientInfoLocator;
	/**
	 * Static, so the service base URL taken from the client record is reachable without an
	 * instance; it stays null until a client record has been processed.
	 */
	public static String appServiceLink;
	private String appServiceIP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		db = new C4UProfessionalDb(this);
		clientInfoLocator = ClientInfoLocator.getInstance();
		FirebaseApp.initializeApp(this);
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

		// Both the granted and the denied callback go on to fetch client info, so refusing the
		// permission does not stop startup.
		TedPermission.with(this).setPermissionListener(new PermissionListener() {

			public void onPermissionGranted() {
				Log.e("tag", "permission granted");
				getClientInfoFromService(
						"http://clientservice.example/CommonWS.svc/GetClientInfo", "C4U");
			}

			public void onPermissionDenied(ArrayList<String> listDenied) {
				Log.e("tag", "permission denied");
				getClientInfoFromService(
						"http://clientservice.example/CommonWS.svc/GetClientInfo", "C4U");
			}

		}).setDeniedMessage(getResources().getText(R.string.permission)).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();

	}

	/**
	 * Without a connection it shows a toast and finishes the splash screen; an exception while
	 * starting the request is only logged, which leaves the screen open with no next step.
	 */
	public void getClientInfoFromService(String webServiceURL, String companyCode) {
		if (WebServiceHelper.checkInternetConnection(SplashActivity.this)) {
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				parameterMap.put("CompanyCode", companyCode);
			    getClientInfoApi(parameterMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(SplashActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	/**
	 * Runs task 2 on AsyncCommonWithoutProgress with an empty parameter map; the response returns
	 * through onTaskComplete with task equal to 2.
	 */
	public void getCompInfoFromService(String webServiceURL) {
		if (WebServiceHelper.checkInternetConnection(SplashActivity.this)) {
			try {
				Map<String, String> parameterMap = new HashMap<String, String>();
				new AsyncCommonWithoutProgress<String>(SplashActivity.this,
						SplashActivity.this, parameterMap, 2)
						.execute(webServiceURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(
					SplashActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}
	
	@Override
	public void onTaskComplete(String result, int task) {
		// Each result must parse as a JSON object with an integer Status, otherwise the
		// JSONException is only logged. Status 0 continues the flow; any other status shows the
		// server's Message field as a toast.
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("Status");
			if (task == 1) {
				if (status == 0) {
					String clientInfo = object.getString("ClientDetails");
					JSONArray clientArray = new JSONArray(clientInfo);

					// An empty ClientDetails array ends the flow here, with no further request and
					// no navigation.
					if (clientArray.length() > 0) {
						JSONObject clientObject = new JSONObject(clientArray.getString(0));
							String expiryflag = clientObject.getString("AppIsLicenseExpired");
						// Only the exact text "True" counts as expired; the alert's button runs
						// ButtonClick, which finishes the activity.
						if (expiryflag!=null && expiryflag.equals("True")) {
							C4UProfessionalsHelper.showAlert(SplashActivity.this, true, false
									, "Dear Member, we regret to inform you that the app is not available at this time. We are working on restoring the service as soon as possible. Our sincere apologies for any inconvenience caused during this period."
									, "App Unavailable!!",new ButtonClick(SplashActivity.this));
						} else {
							db.open();
							Cursor c1 = db.retreiveClientInfo();
							String companyCode = clientObject.getString("CompanyCode");
							clientObject.getString("MobileLogo");
							String appTitle = clientObject.getString("AppTitle");
							String appSubTitle = clientObject.getString("AppSubTitle");
							appServiceIP = clientObject.getString("AppServiceLink");
							String smsServiceUrl = clientObject.getString("SMSServiceUrl");
							String SMSServiceUserID = clientObject.getString("SMSServiceUserID");
							String SMSServicePwd = clientObject.getString("SMSServicePwd");
							String SMSServiceOriginator = clientObject.getString("SMSServiceOriginator");
							String IsSMSServiceRequired = clientObject.getString("IsSMSServiceRequired");

							// The five SMS fields are wrapped as a one-element JSON array string,
							// such as [{"SMSServiceUrl":...,"IsSMSServiceRequired":...}], and
							// saved under SMS_PREFERENCE.
							JSONArray smsArray=new JSONArray();
							JSONObject keyValues = new JSONObject();
							keyValues.put("SMSServiceUrl", smsServiceUrl);
							keyValues.put("SMSServiceUserID", SMSServiceUserID);
							keyValues.put("SMSServicePwd", SMSServicePwd);
							keyValues.put("SMSServiceOriginator", SMSServiceOriginator);
							keyValues.put("IsSMSServiceRequired", IsSMSServiceRequired);
							smsArray.put(keyValues);

							String smsPreferences=smsArray.toString();
							SharedPreferences lanririaPreferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
									Context.MODE_PRIVATE);
							lanririaPreferences.edit().putString("SMS_PREFERENCE",smsPreferences).apply();
							// The link is set both in the static field and in ClientInfoLocator
							// before the company-details request is built from the same value.
							appServiceLink = appServiceIP;
							clientInfoLocator.setAppServiceURL(appServiceLink);
							String strBase64Image = clientObject.getString("Base64MobileLogo");
							// A non-empty cursor means a client row already exists, so that row is
							// updated instead of a second one being inserted.
							if (c1 != null && c1.getCount() > 0) {
								db.updateClientInfo(companyCode, appServiceLink, appTitle, appSubTitle,strBase64Image);
							} else {
								db.insertClientInfo(companyCode, appServiceLink, appTitle, appSubTitle, strBase64Image);
							}
							db.close();
							// The request URL is the service link plus a fixed path: a link L
							// gives L/CommonWS.svc/GetRegCompDetails.
							getCompInfoFromService(appServiceIP + "/CommonWS.svc/GetRegCompDetails");
						}
					}

				} else {
					C4UProfessionalsHelper.showToast(SplashActivity.this,
							object.getString("Message"));
				}
			} else if (task == 2) {
				if (status == 0) {
					String compInfo = object.getString("CompDetails");
					JSONArray compArray = new JSONArray(compInfo);

					if (compArray.length() > 0) {
						JSONObject compObject = new JSONObject(compArray.getString(0));
						parseCompDetails(compObject);
					}
					// Navigation happens on status 0 even when CompDetails is empty; only a
					// non-zero status stops before this point.
					launchNewActivity();
				} else {
					C4UProfessionalsHelper.showToast(SplashActivity.this,
							object.getString("Message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void launchNewActivity() {
        // Need to check if earlier user has been logged in.
        SharedPreferences lanririaPreferences = getSharedPreferences(
                "C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);

        // Only when both gcm_registered and login equal 1 does the user go to
        // MainFragmentActivity; every other combination, including missing keys that default to 0,
        // goes to RegistrationActivity. Each branch forwards the launching Intent's
        // PUSH_NOTIFICATIONS flag, defaulting to false, and finishes the splash screen.
        if (lanririaPreferences.getInt(
                "gcm_registered", 0) == 1) {

            if (lanririaPreferences.getInt(
                    "login", 0) == 1) {
                startActivity(new Intent(this, MainFragmentActivity.class).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false)));
                finish();
            } else {
                startActivity(new Intent(this, RegistrationActivity.class).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false)));
                finish();
            }
        } else {
            // Device not registered yet, so launch the
            // Registration Screen.
            startActivity(new Intent(this, RegistrationActivity.class).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false)));
            finish();
        }
    }

	/**
	 * All eleven fields are read before anything is written, so a missing key throws JSONException
	 * and the database update is skipped; the exception is caught and logged, and both callers
	 * still go on to launchNewActivity.
	 */
	public void parseCompDetails(JSONObject compObject) {
		String acrdCoAppServiceTestLink;
		String acrdContactPersonName;
		String acrdContactPersonPosition;
		String acrdContactPersonEmailID;
		String acrdContactPersonPhone;
		String acrdCoAboutUs;
		String acrdCoTerms;
		String acrdCoFacebookLink;
		String acrdCoYoutubeLink;
		String acrdCoInstagramLink;
		String acrdCoBlogLink;

		try {
			db.open();

			acrdCoAppServiceTestLink = compObject
					.getString("ACRDCoAppServiceTestLink");
			acrdContactPersonName = compObject
					.getString("ACRDContactPersonName");
			acrdContactPersonPosition = compObject
					.getString("ACRDContactPersonPosition");
			acrdContactPersonEmailID = compObject
					.getString("ACRDContactPersonEmailID");
			// The phone number is also assigned to the static
			// FileConstants.HELP_CENTER_CALL_NUMBER, so that value changes in memory even when a
			// later key is missing and the database write is skipped.
			acrdContactPersonPhone = FileConstants.HELP_CENTER_CALL_NUMBER = compObject
					.getString("ACRDContactPersonPhone");
			acrdCoAboutUs = compObject
					.getString("ACRDCoAboutUs");
			acrdCoTerms = compObject
					.getString("ACRDCoTerms");
			acrdCoFacebookLink = compObject
					.getString("ACRDFacebookLink");
			acrdCoYoutubeLink = compObject
					.getString("ACRDYoutubeLink");
			acrdCoInstagramLink = compObject
					.getString("ACRDInstagramLink");
			acrdCoBlogLink = compObject
					.getString("ACRDBlogLink");

			db.updateCompInfo(acrdCoAppServiceTestLink,acrdContactPersonName,
					acrdContactPersonPosition,acrdContactPersonEmailID,acrdContactPersonPhone,
					acrdCoAboutUs,acrdCoTerms,acrdCoFacebookLink,acrdCoYoutubeLink,
					 acrdCoInstagramLink,acrdCoBlogLink);
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dialog listener that finishes the stored context, which must be an Activity because it is
	 * cast. The license-expired alert uses it, so pressing the button closes the splash screen.
	 */
	private class ButtonClick implements DialogInterface.OnClickListener {
		private Context ctx;

		ButtonClick(Context context) {
			ctx = context;
		}

		public void onClick(DialogInterface dialog,
							int which) {
			((Activity) ctx).finish();

		}
	}
//Retrofit code.

	private void getClientInfoApi(Map<String, String> parameterMap) {
		C4UProfessionalsHelper.removeNullFromMap(parameterMap);
		Call<ArrayList<CommonDataModel>>call = RetroClient.getApiService("http://clientservice.example/CommonWS.svc/")
				.getClientInfoApi(parameterMap);
		// enqueue runs the call asynchronously, and on Android Retrofit delivers these callbacks
		// on the main thread, so the toasts, alert and activity launches below run on the UI
		// thread.
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
				// Only HTTP 200 counts as success. Only the first element of the body list is
				// read; a null or empty body throws inside the try and shows the generic error
				// toast.
				if (response.code() == 200) {
					try {
						int status = response.body().get(0).getStatus();
						if (status == 0) {
							String clientInfo = response.body().get(0).getClientDetails();
							JSONArray clientArray = new JSONArray(clientInfo);

							if (clientArray.length() > 0) {
								JSONObject clientObject = new JSONObject(clientArray.getString(0));
								String expiryflag = clientObject.getString("AppIsLicenseExpired");
								if (expiryflag != null && expiryflag.equals("True")) {
									C4UProfessionalsHelper.showAlert(SplashActivity.this, true, false
											, "Dear Member, we regret to inform you that the app is not available at this time. We are working on restoring the service as soon as possible. Our sincere apologies for any inconvenience caused during this period."
											, "App Unavailable!!", new ButtonClick(SplashActivity.this));
								} else {
									db.open();
									Cursor c1 = db.retreiveClientInfo();
									String companyCode = clientObject.getString("CompanyCode");
									clientObject.getString("MobileLogo");
									String appTitle = clientObject.getString("AppTitle");
									String appSubTitle = clientObject.getString("AppSubTitle");
									appServiceIP = clientObject.getString("AppServiceLink");
									String smsServiceUrl = clientObject.getString("SMSServiceUrl");
									String SMSServiceUserID = clientObject.getString("SMSServiceUserID");
									String SMSServicePwd = clientObject.getString("SMSServicePwd");
									String SMSServiceOriginator = clientObject.getString("SMSServiceOriginator");
									String IsSMSServiceRequired = clientObject.getString("IsSMSServiceRequired");

									JSONArray smsArray = new JSONArray();
									JSONObject keyValues = new JSONObject();
									keyValues.put("SMSServiceUrl", smsServiceUrl);
									keyValues.put("SMSServiceUserID", SMSServiceUserID);
									keyValues.put("SMSServicePwd", SMSServicePwd);
									keyValues.put("SMSServiceOriginator", SMSServiceOriginator);
									keyValues.put("IsSMSServiceRequired", IsSMSServiceRequired);
									smsArray.put(keyValues);

									String smsPreferences = smsArray.toString();
									SharedPreferences lanririaPreferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
											Context.MODE_PRIVATE);
									lanririaPreferences.edit().putString("SMS_PREFERENCE", smsPreferences).apply();
									appServiceLink = appServiceIP;
									clientInfoLocator.setAppServiceURL(appServiceLink);
									String strBase64Image = clientObject.getString("Base64MobileLogo");
									if (c1 != null && c1.getCount() > 0) {
										db.updateClientInfo(companyCode, appServiceLink, appTitle, appSubTitle, strBase64Image);
									} else {
										db.insertClientInfo(companyCode, appServiceLink, appTitle, appSubTitle, strBase64Image);
									}
									db.close();
									// Passes the service link plus /CommonWS.svc;
									// getRegCompDetailsApi then adds the trailing slash to form
									// the base URL.
									getRegCompDetailsApi(appServiceIP + "/CommonWS.svc");
								}
							}
						} else if (status == -1) {
							C4UProfessionalsHelper.showToast(SplashActivity.this,
									"The Access Code entered by you is invalid. Please enter valid Access Code or contact Agency Staff for help.");
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(SplashActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(SplashActivity.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(SplashActivity.this, getString(R.string.server_connection_error));
				}
			}


			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// A network failure only shows a toast; the splash screen stays open and the
				// request is not retried.
				C4UProfessionalsHelper.showToast(SplashActivity.this, getString(R.string.internet_connection_error));

			}
		});
	}
	private void getRegCompDetailsApi(String appServiceIP) {
		// Retrofit needs a base URL that ends in a slash, hence the appended "/": a link L becomes
		// L/CommonWS.svc/.
		Call<ArrayList<CommonDataModel>>call = RetroClient.getApiService(appServiceIP+"/").getRegCompDetailsApi();
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
				if (response.code() == 200) {
					try {
						int status = response.body().get(0).getStatus();
						if (status == 0) {
							String compInfo = response.body().get(0).getCompDetails();
							JSONArray compArray = new JSONArray(compInfo);

							if (compArray.length() > 0) {
								JSONObject compObject = new JSONObject(compArray.getString(0));
								parseCompDetails(compObject);
							}
							// Moves on to the next screen after status 0 whether or not a company
							// record was present.
							launchNewActivity();
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(SplashActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(SplashActivity.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(SplashActivity.this, getString(R.string.server_connection_error));
				}
			}


			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				C4UProfessionalsHelper.showToast(SplashActivity.this, getString(R.string.internet_connection_error));

			}
		});
	}


}
