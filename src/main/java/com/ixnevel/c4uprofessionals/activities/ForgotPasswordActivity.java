/*
 * Asks the server to send a professional's login details, given an email address, a user ID or
 * both. onClick checks that at least one field is filled and that a connection exists, then
 * forgotPasswordReqApi builds a form map and sends it through Retrofit asynchronously while a
 * progress dialog is shown. A reply with status 0 gives a success alert, status
 * FileConstants.MESSAGE_ACTIVITY_CONSTANT opens the message screen with the server's text and
 * title, and any other status shows the server message as a toast. The inner AsyncTask shows the
 * same request and reply handling made through WebServiceHelper and org.json.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activityswitcher_animation.ActivitySwitcher;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.ButtonClick;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener, WebServiceJsonInterface {

	/**
	 * Both fields are read when the request button is pressed, and userId is read again when the
	 * request map is built.
	 */
	private EditText regEmail, userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);

		((FontableButton) findViewById(R.id.send_request_button)).setOnClickListener(this);
		((FontableTextView) findViewById(R.id.title1)).setText(getResources().getString(R.string.forgot_password_title));
		((FontableTextView) findViewById(R.id.left_nav)).setText(getResources().getString(R.string.back_button));

		RelativeLayout leftSideNavigationLayout = (RelativeLayout) findViewById(R.id.left_side_navigation);
		RelativeLayout rightSideNavigationLayout = (RelativeLayout) findViewById(R.id.right_side_navigation);
		rightSideNavigationLayout.setVisibility(View.INVISIBLE);
		leftSideNavigationLayout.setOnClickListener(this);

		((FontableTextView) findViewById(R.id.done_button)).setOnClickListener(this);
		regEmail = (EditText) findViewById(R.id.reg_email_edit);
		userId = (EditText) findViewById(R.id.user_id_edit);

	}

	@Override
	protected void onResume() {
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both back controls simply finish this screen and return nothing to the caller.
			case R.id.left_side_navigation:
			case R.id.done_button:
				finish();
				break;

			case R.id.send_request_button:
				// The check passes when either field is non-empty. For example, an empty email
				// with user ID "ab12" goes on, while two empty fields show the enter-details
				// toast.
				if ((regEmail.getText().toString() != null && !regEmail.getText().toString().equals("")) || (userId.getText().toString() != null && !userId.getText().toString().equals(""))) {

					if (WebServiceHelper.checkInternetConnection(this)) {
						String email = regEmail.getText().toString();
						// An empty email is sent on as null rather than as an empty string.
						if (email.equals(""))
							email = null;
						forgotPasswordReqApi(email);
					}
					else {
						C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
					}

				}
				else {
					C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.forgot_password_enter_details));
				}
				break;

		}
	}


	/**
	 * Shows the dialog, chooses the user ID, builds the form map and enqueues the call. Each
	 * callback path ends by cancelling the dialog, so it cannot stay open after a reply or a
	 * failure.
	 */
	private void forgotPasswordReqApi(String email) {
		ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(
				ForgotPasswordActivity.this,
				getResources().getString(R.string.loading_dialog)
		);
		progressDialog.show();
		String useridd = null;
		// A typed ID is upper-cased, so "ab12" is sent as "AB12". Without one, the stored
		// PROFESSIONAL_ID is used, and a single space is sent when none is stored.
		if (!userId.getText().toString().equals("")) {
			useridd = userId.getText().toString().toUpperCase();
		}
		else {
			SharedPreferences prefs = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
			useridd = prefs.getString("PROFESSIONAL_ID", " ");
		}

		Map<String, String> strings = new HashMap<>();
		strings.put("UserId", useridd);
		strings.put("EmailId", email);
		strings.put("UserType", "P");

		// EmailId can hold null at this point, because an empty email was turned into null in
		// onClick.
		C4UProfessionalsHelper.removeNullFromMap(strings);

		// The base URL is the static service link with a trailing "/" added, since Retrofit
		// requires base URLs to end with a slash.
		Call<ArrayList<CommonDataModel>> call =
				RetroClient.getApiService(SplashActivity.appServiceLink +"/").forgotPasswordReqApi(strings);

		// enqueue returns at once, and Retrofit delivers the callbacks on the Android main thread,
		// which makes the dialogs and toasts there valid.
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

				int responseCode = response.code();
				// Only HTTP 200 is parsed; every other code gives the server-error toast.
				if (responseCode == 200) {
					try {
						// Only the first element of the body is read. A null body or an empty list
						// throws here and ends in the catch, which shows the something-went-wrong
						// toast.
						int status = response.body().get(0).getStatus();
						if (status == 0) {
							C4UProfessionalsHelper.showAlert(
									ForgotPasswordActivity.this,
									true,
									false,
									"Your Login details has been successfully sent to your Registered Email ID.",
									getResources().getString(R.string.success_title),
									new ButtonClick(ForgotPasswordActivity.this)
							);
						} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(ForgotPasswordActivity.this, message, title);
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(ForgotPasswordActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(ForgotPasswordActivity.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(ForgotPasswordActivity.this, getString(R.string.server_connection_error));
				}
				// Cancelling the dialog sits after the whole branch, so it runs on success, on a
				// server status, on a parse error and on a non-200 code alike.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// onFailure covers calls that got no HTTP reply at all, so it shows the
				// connection-error message instead of a server message.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(ForgotPasswordActivity.this, getString(R.string.internet_connection_error));
			}
		});
	}


	/**
	 * Makes the same request on a background thread through WebServiceHelper.executeWebService
	 * with FORGOT_PASSWORD_URL. The raw reply is kept in the response field rather than returned,
	 * and onPostExecute parses it on the UI thread.
	 */
	private class ForgotPassword extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;
		String response = null;
		String email, inputUserId;

		ForgotPassword(String email) {
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = C4UProfessionalsHelper.progressDialog(ForgotPasswordActivity.this, getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			}
			catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> data = new HashMap<String, String>();
				try {
					// The email and user ID are settled here, as in forgotPasswordReqApi. Any
					// exception is only logged, which leaves response null.
					if (email.equals("")) {
						email = null;
					}
					if (!userId.getText().toString().equals("")) {
						inputUserId = userId.getText().toString().toUpperCase();
					} else {
						SharedPreferences prefs = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
						inputUserId = prefs.getString("PROFESSIONAL_ID", " ");
					}

					data.put("UserId", inputUserId);
					data.put("EmailId", email);
					data.put("UserType", "P");
					response = WebServiceHelper.executeWebService(ApplicationConstants.FORGOT_PASSWORD_URL, data, ForgotPasswordActivity.this);
				}
				catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}
			}
			catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			try {
				// When the request failed, response is null, so no message is shown and only the
				// dialog is closed.
				if (response != null) {
					JSONObject responseJsonObj = new JSONObject(response);

					int status = responseJsonObj.getInt("Status");
					if (status == 0) {
						C4UProfessionalsHelper.showAlert(ForgotPasswordActivity.this, true, false, "Your Login details has been successfully sent to your Registered Email ID.", getResources().getString(R.string.success_title), new ButtonClick(
								ForgotPasswordActivity.this));
					}
					else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String message = responseJsonObj.getString("Message");
						String title = responseJsonObj.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ForgotPasswordActivity.this, message, title);
					}
					else {
						String message = responseJsonObj.getString("Message");
						C4UProfessionalsHelper.showToast(ForgotPasswordActivity.this, message);
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			// The dialog is cancelled after both a parsed reply and a JSONException.
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}
}
