/*
 * Changes the logged-in professional's password. Two fields are checked on the device, then the
 * new password is sent with the user id and current password taken from shared preferences, and on
 * success the stored password is replaced. onCreate wires the reset button, the left navigation
 * and text watchers that reset the fields' look as the user types. onClick runs its checks in
 * order (connectivity, a length of at least six, both fields filled, the pattern, then equality)
 * before changePasswordApi posts through Retrofit. SavePassword runs the same exchange through
 * WebServiceHelper on an AsyncTask and parses the raw JSON reply. In both paths, status 0 means
 * success, FileConstants.MESSAGE_ACTIVITY_CONSTANT opens a message screen, and any other status
 * shows a toast.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends SlidingFragmentActivity
		implements View.OnClickListener,
		WebServiceJsonInterface

{
	
	private EditText new_password, reenter_new_password;

	/**
	 * The first character must be an ASCII letter and a digit must appear somewhere; length is
	 * checked separately in onClick. For example "mark1980" matches, "1mark" fails on the first
	 * character and "markus" fails for lack of a digit.
	 */
	private static final String PWD_PATTERN = "(^[a-zA-Z](?=.*\\d).*$)";


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		((FontableButton) findViewById(R.id.reset)).setOnClickListener(this);
		new_password = (EditText) findViewById(R.id.new_password);
		reenter_new_password = (EditText) findViewById(R.id.reenter_new_password);
		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		FontableTextView title = (FontableTextView) findViewById(R.id.title1);
		title.setText("Change Password");
		((FontableTextView) findViewById(R.id.left_nav)).setOnClickListener(this);
		((FontableTextView) findViewById(R.id.right_nav)).setVisibility(View.INVISIBLE);
		((FontableTextView) findViewById(R.id.reset_password_text2))
				.setText(Html.fromHtml("Your Password must "
						+ "start with an alphabet followed by atleast one number and minimum length should be 6 characters. <font color='#0087D9'>Eg. mark1980</font>"));
		// Each edit to the new password restores its normal background and clears the error shown
		// on the confirmation field.
		new_password.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				new_password.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
				reenter_new_password.setError(null);
			}
		});
		
		reenter_new_password.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				reenter_new_password.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
				
				// Restores the confirmation field's hint every time its text changes.
				reenter_new_password.setHint(getResources().getString(R.string.re_enter_new_password));
			}
		});
	}
	
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.left_nav:
			{
				toggle();
			}
				break;
			case R.id.right_nav:
			{
				// Marks the dashboard as the current menu selection before opening the main
				// screen, then closes this one.
				LeftNavigationMenuFragment.currentsel = "DASHBOARD";
				startActivity(new Intent(this, MainFragmentActivity.class));
				finish();
			}
				break;
			
			case R.id.reset:
			{
				
				if (WebServiceHelper.checkInternetConnection(this))
				{
					
					// Length is tested before anything else. Under six characters, the branches
					// below pick which field shows an error: "" and "" flag both, "abc" with ""
					// flags only the confirmation, and "abc" with "abc" flags only the new
					// password.
					if (new_password.getText().toString().length() >= 6)
					{
						// Since the new password here has at least six characters, this branch
						// catches an empty confirmation field.
						if (new_password.getText().toString().equals("") || reenter_new_password.getText().toString().equals(""))
						{
							reenter_new_password.setError("Please see above instructions.");
						} else
						{
							
							// The pattern is checked before equality, so a weak password is
							// reported on the first field even when the two entries differ.
							if (validate(new_password.getText().toString()))
							{
								if (reenter_new_password.getText().toString().equals(new_password.getText().toString()))
								{
									if (WebServiceHelper.checkInternetConnection(ResetPasswordActivity.this))
									{
										changePasswordApi(new_password.getText().toString());
									} else
									{
										C4UProfessionalsHelper.showToast(ResetPasswordActivity.this, getResources().getString(R.string.internet_connection));
									}
									
								} else
								{
									reenter_new_password.setError("Password does not match.");
								}
								
							} else
							{
								
								new_password.setError(getResources().getString(R.string.valid_password));
								
							}
						}
					} else if (new_password.getText().toString().equals("") && reenter_new_password.getText().toString().equals(""))
					{
						new_password.setError("Please see above instructions.");
						reenter_new_password.setError("Please see above instructions.");
					} else if (reenter_new_password.getText().toString().equals(""))
					{
						reenter_new_password.setError("Please see above instructions.");
					} else
					{
						new_password.setError("Please see above instructions.");
					}
					
				} else
				{
					C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
				}
				
			}
				break;
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LeftNavigationMenuFragment.currentsel = "";
	}

	/**
	 * Sends the change on a background thread. The reply is passed to onPostExecute through the
	 * response field rather than the return value, which is always "". If the call throws, the
	 * exception is logged and response stays null, so onPostExecute only dismisses the dialog.
	 */
	private class SavePassword extends AsyncTask<Void, Void, String>
	{

		private ProgressDialog progressDialog;
		private String response = null;
		private String password;

		/**
		 * The context argument is not stored; the outer activity is used for resources and
		 * preferences.
		 */
		SavePassword(Context context, String pass)
		{
			password = pass;
		}

		@Override
		protected void onPreExecute()
		{

			try
			{
				progressDialog = C4UProfessionalsHelper.progressDialog(ResetPasswordActivity.this,
						ResetPasswordActivity.this.getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			} catch (Exception e)
			{
				Log.d("", "" + e.getMessage());
			}
		}

		@Override
		protected String doInBackground(Void... arg0)
		{

			try
			{
				Map<String, String> map = new HashMap<String, String>();

				// Uses the same preference file and keys as changePasswordApi; a missing key
				// yields "".
				map.put("UserId", ResetPasswordActivity.this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));

				map.put("OldPwd", ResetPasswordActivity.this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_PASSWORD", ""));

				map.put("NewPwd", password);

				try
				{

					response = WebServiceHelper.executeWebService(ApplicationConstants.RESET_PASSWORD, map, ResetPasswordActivity.this);

				} catch (Exception e)
				{

					Log.d("", "" + e.getMessage());
				}

			} catch (Exception e)
			{

				Log.d("", "" + e.getMessage());
			}

			return "";
		}

		@Override
		public void onPostExecute(String result)
		{

			try
			{
				if (response != null)
				{

					JSONObject responseJsonObject = new JSONObject(response);
					int status = responseJsonObject.getInt("Status");

					if (status == 0)
					{
						C4UProfessionalsHelper.showAlert(ResetPasswordActivity.this, true, false,
								ResetPasswordActivity.this.getResources().getString(R.string.password_changed),
								ResetPasswordActivity.this.getResources().getString(R.string.success_title), null);
						try
						{
							// The new password replaces the stored one, and because OldPwd is read
							// from this key, a later change sends the new value as the old
							// password.
							ResetPasswordActivity.this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).edit()
									.putString("PROFESSIONAL_PASSWORD", password).commit();

							new_password.setText("");
							reenter_new_password.setText("");
						} catch (Exception e)
						{
							e.printStackTrace();

						}

					} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT)
					{

						// Both the message and the title passed to the message screen come from
						// the Message field.
						String get_msg = responseJsonObject.getString("Message");
						String title = responseJsonObject.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ResetPasswordActivity.this,get_msg,title);

					} else
					{

						String get_msg = responseJsonObject.getString("Message");
						C4UProfessionalsHelper.showToast(ResetPasswordActivity.this, get_msg);

					}
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}

	// this method check valid password

	public boolean validate(final String password)
	{

		Pattern pattern;
		Matcher matcher;

		// The pattern is compiled on each call, and matches() requires the whole string to fit.
		// For example "a1b2c3" passes, while "a1" passes the pattern but is rejected earlier by
		// the length check.
		pattern = Pattern.compile(PWD_PATTERN);
		matcher = pattern.matcher(password);
		return matcher.matches();

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Hides the soft keyboard on every touch, then dispatches the event as usual so taps still
		// reach their views.
		C4UProfessionalsHelper.hide_keyboard(this);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Builds the form from the stored user id and password plus the new value, and posts it
	 * through Retrofit; the callbacks run on the main thread and update the UI directly.
	 */
	private void changePasswordApi(String s){
		final ProgressDialog progressDialog = C4UProfessionalsHelper
				.progressDialog(this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		SharedPreferences pref = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE);
		Map<String, String> map = new HashMap<>();
		map.put("UserId",pref.getString("PROFESSIONAL_ID",""));
		map.put("OldPwd",pref.getString("PROFESSIONAL_PASSWORD",""));
		map.put("NewPwd",s);
		C4UProfessionalsHelper.removeNullFromMap(map);
		Call<ArrayList<CommonDataModel>> endpoint = RetroClient.getApiService(SplashActivity.appServiceLink + "/")
				.changePasswordApi(map);
		endpoint.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
				if (response.code() == 200){
					try {
						// Only the first element of the body is read; a null or empty body throws
						// and ends in the generic error toast.
						int status = response.body().get(0).getStatus();
						if (status == 0) {
							C4UProfessionalsHelper.showAlert(ResetPasswordActivity.this, true, false,
									ResetPasswordActivity.this.getResources().getString(R.string.password_changed),
									ResetPasswordActivity.this.getResources().getString(R.string.success_title), null);
							try {
								// Saving the new password keeps the stored copy in step with the
								// server, so the next change sends the right old password; the
								// fields are then cleared for another attempt.
								ResetPasswordActivity.this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).edit()
										.putString("PROFESSIONAL_PASSWORD", s).commit();

								new_password.setText("");
								reenter_new_password.setText("");
							} catch (Exception e) {
								e.printStackTrace();

							}
						}else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
							String get_msg = response.body().get(0).getMessage();
							// Unlike SavePassword, this path takes the title from its own field in
							// the model.
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(ResetPasswordActivity.this,get_msg,title);
						}else {
							String get_msg = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(ResetPasswordActivity.this, get_msg);
						}
					}catch (Exception e){
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(ResetPasswordActivity.this,getString(R.string.something_went_wrong));
					}
				}else {
					C4UProfessionalsHelper.showToast(ResetPasswordActivity.this,getString(R.string.server_connection_error));
				}
				// Runs after every branch of a completed response, so the dialog never stays open
				// once the server answers.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// On a transport failure the dialog is dismissed first, then the connection error
				// is shown.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(ResetPasswordActivity.this, getString(R.string.internet_connection_error));
			}
		});

		}

}
