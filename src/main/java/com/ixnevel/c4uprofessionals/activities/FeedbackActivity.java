/*
 * Collects a feedback type, subject, email address and message, and submits them to the server.
 * onCreate wires the views: it prefills the email field from shared preferences and adds text
 * watchers that remove any red error border once the user types. Tapping the done button runs
 * onClick's checks in order: a type is chosen, no field is empty, the email matches EMAIL_PATTERN,
 * and a network connection is available. Only then does feedbackApi post the form through
 * Retrofit. A successful reply shows a message picked by spinner position, and dismissing it
 * restarts MainFragmentActivity on a cleared task. SaveFeedback posts the same fields through
 * WebServiceHelper and parses a JSON reply instead.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.adapters.GeneralAdapter;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The input views are kept as fields because onClick, feedbackApi and SaveFeedback all read their
 * current contents long after onCreate has finished.
 */
public class FeedbackActivity extends SlidingFragmentActivity implements View.OnClickListener, WebServiceJsonInterface {
	private EditText feedbackMessage;

	private Spinner feedback_Spinner;
	private GeneralAdapter feedbacktypeAdapter;

	private EditText editTitle;
	private EditText emailId;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);

		// Index 0 is a prompt row, not a real type. onClick rejects it, and positions 1 to 3
		// choose the thank-you text after a successful send, so reordering this list changes which
		// message each type gets.
		List<String> feedbackTypeList = new ArrayList<>();
		feedbackTypeList.add("Is your feedback a");
		feedbackTypeList.add("Complaint");
		feedbackTypeList.add("Compliment");
		feedbackTypeList.add("Suggestion");

		feedback_Spinner = (Spinner) findViewById(R.id.feedback_Spinner);

		FontableTextView feedbackHeader = (FontableTextView) findViewById(R.id.title1);
		feedbackHeader.setText("Feedback");

		FontableTextView feedbackHeader2 = (FontableTextView) findViewById(R.id.feedback_text2);
		feedbackHeader2.setText(Html.fromHtml("We put our customers at the center of everything we do. We also accept that sometimes we can get things wrong, and when this happens we're determined to make them right again."));

		FontableTextView left_nav = (FontableTextView) findViewById(R.id.left_nav);
		left_nav.setText(getResources().getString(R.string.left_nav_icon));
		left_nav.setOnClickListener(this);
		FontableTextView done_nav = (FontableTextView) findViewById(R.id.done_button);
		done_nav.setOnClickListener(this);

		editTitle = (EditText) findViewById(R.id.feedback_title);
		editTitle.setOnClickListener(this);

		emailId = (EditText) findViewById(R.id.feedback_email);
		// getString falls back to "" when no email is stored, which leaves the field blank so the
		// empty-field check in onClick catches it. feedbackApi reads the professional ID and name
		// from this same preferences file.
		SharedPreferences preferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE);
		emailId.setText(preferences.getString("EMAIL_PREFERNCE", ""));

		feedbackMessage = (EditText) findViewById(R.id.feedback_data);

		feedbacktypeAdapter = new GeneralAdapter(feedbackTypeList, FeedbackActivity.this);
		feedback_Spinner.setAdapter(feedbacktypeAdapter);
		feedback_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Keeps the adapter's selected index in step with the spinner each time the user
				// picks a row.
				feedbacktypeAdapter.setSelected(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The title field grows to three lines with the normal background while focused, and
		// shrinks to one line with a grey background when focus leaves.
		editTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					editTitle.setLines(3);
					editTitle
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.edit_text_background));
				} else {

					editTitle.setLines(1);
					editTitle.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.edit_textbackground_with_light_grey));
				}

			}
		});
		// Each afterTextChanged here swaps the red border set by onClick back to the normal
		// background and restores the hint, so an error mark lasts only until the field is next
		// edited.
		editTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editTitle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edit_text_background));
				editTitle.setHint(getResources()
						.getString(R.string.feedback_title));
			}
		});

		emailId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				emailId.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
				emailId.setHint(getResources().getString(R.string.your_email_id_hint));
			}
		});

		feedbackMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				feedbackMessage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.edit_text_background));
				feedbackMessage.setHint(getResources().getString(
						R.string.feedback_data));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_nav:
			toggle();
			break;
		case R.id.done_button:

			// Position 0 is the prompt row, and -1 is the spinner's invalid position when nothing
			// is selected. Either one leads to the "select feedback type" alert instead of any
			// field checks.
			if (feedback_Spinner.getSelectedItem() != null
					&& feedback_Spinner.getSelectedItemPosition() != 0
					&& feedback_Spinner.getSelectedItemPosition() != -1) {

				// If any of the three fields is empty, nothing is sent. Only the empty fields get
				// a red border: for example, with a title and message filled in but no email, only
				// the email field turns red.
				if (editTitle.getText() == null
						|| editTitle.getText().toString().length() == 0
						|| emailId.getText() == null
						|| emailId.getText().toString().length() == 0
						|| feedbackMessage.getText() == null
						|| feedbackMessage.getText().toString().length() == 0) {
					if (editTitle.getText().toString().equals("")) {
						editTitle
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.edit_text_background_with_red_border));
					}

					if (emailId.getText().toString().equals("")) {
						emailId.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.edit_text_background_with_red_border));
					}

					if (feedbackMessage.getText().toString().equals("")) {
						feedbackMessage
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.edit_text_background_with_red_border));
					}
				} else {
					// The format check runs only after the emptiness check. A blank email
					// therefore gets a red border rather than the invalid-email alert.
					if (validate(emailId.getText().toString())) {

						if (WebServiceHelper.checkInternetConnection(this)) {
							feedbackApi();
						} else {
							C4UProfessionalsHelper.showToast(
									this,
									getResources().getString(
											R.string.internet_connection));
						}
					} else {
						C4UProfessionalsHelper.showAlert(
								FeedbackActivity.this,
								true,
								false,
								getResources().getString(R.string.valid_email),
								getResources().getString(R.string.warning),
								null);
					}
				}
			} else {
				C4UProfessionalsHelper.showAlert(FeedbackActivity.this, true,
						false, "Please select feedback type.",
						getResources().getString(R.string.warning), null);
			}
			break;
		case R.id.feedback_data:
			// Scales the title field's width from 0 to full over 750 ms while leaving its height
			// unchanged, then sets it to five lines.
			Animation anim = new ScaleAnimation(0.0f, 1.0f,
                    1.0f, 1.0f);
			anim.setDuration(750);
			editTitle.startAnimation(anim);
			editTitle.setLines(5);
			break;
		}
	}

	/*
	 * Clears the current selection of the left navigation menu
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LeftNavigationMenuFragment.currentsel = "";
	}

	public boolean validate(String data) {

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(data);
		return matcher.matches();

	}

	/**
	 * The progress dialog appears before the request is queued. Every onResponse path and
	 * onFailure dismiss it, so it cannot stay on screen after a reply or an error.
	 */
	private void feedbackApi() {
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(FeedbackActivity.this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		// The map keys are the form field names sent to the server. TSMFeedbackType carries the
		// spinner's text, such as "Complaint", not its index.
		Map<String, String> objectInfoMap = new HashMap<>();

		String profid = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID","");
		Objects.requireNonNull(profid);
		objectInfoMap.put("ProfID", profid);
		String profname = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME","");
		Objects.requireNonNull(profname);
		objectInfoMap.put("ProfName", profname.trim());
		objectInfoMap.put("EmailId", emailId.getText().toString());
		objectInfoMap.put("subject", editTitle.getText().toString().trim());
		objectInfoMap.put("Testimonial", feedbackMessage.getText().toString().trim());
		objectInfoMap.put("TSMFeedbackType", feedback_Spinner.getSelectedItem().toString());
		C4UProfessionalsHelper.removeNullFromMap(objectInfoMap);
		// A slash is appended to the stored service link because Retrofit base URLs must end in
		// "/". enqueue returns at once, and Retrofit delivers the callbacks on the Android main
		// thread, so they can touch views.
		RetroClient.getApiService(SplashActivity.appServiceLink + "/")
				.feedbackApi(objectInfoMap).enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
				// Only an exact 200 counts as a reply. Any other code, such as 500, shows the
				// server-connection toast.
				if (response.code() == 200) {
					try {
						// The status is taken from the first element of the returned list. A null
						// body or an empty list throws here, which the outer catch turns into the
						// "something went wrong" toast.
						int status = response.body().get(0).getStatus();
						if (status == 0 ){
							try {
								// The dialog is dismissed before the alert appears so that it does
								// not sit over the alert. The inner catch keeps a failure while
								// showing the alert from also triggering the generic error toast.
								C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
								// Positions 1, 2 and 3 each get their own text, titled with the
								// chosen type. Any other position falls through to the generic
								// thanks with the success title.
								if (feedback_Spinner.getSelectedItemPosition() == 1) {

									C4UProfessionalsHelper.showAlert(
											FeedbackActivity.this,
											true,
											false,
											"We apologise to you for not being able to satisfy you. We will do our best to review your complaint.Thank You !",
											feedback_Spinner.getSelectedItem()
													.toString(),
											new ButtonClick(FeedbackActivity.this));
								} else if (feedback_Spinner
										.getSelectedItemPosition() == 2) {

									C4UProfessionalsHelper
											.showAlert(
													FeedbackActivity.this,
													true,
													false,
													"Thank you for your feedback, it is greatly appreciated.",
													feedback_Spinner
															.getSelectedItem()
															.toString(),
													new ButtonClick(
															FeedbackActivity.this));

								} else if (feedback_Spinner
										.getSelectedItemPosition() == 3) {

									C4UProfessionalsHelper
											.showAlert(
													FeedbackActivity.this,
													true,
													false,
													"We appreciate your time to help us in improving our App. Thank You !",
													feedback_Spinner
															.getSelectedItem()
															.toString(),
													new ButtonClick(
															FeedbackActivity.this));
								} else {
									C4UProfessionalsHelper.showAlert(
											FeedbackActivity.this,
											true,
											false,
											"Thanks for your feedback.",
											getResources().getString(
													R.string.success_title),
											new ButtonClick(FeedbackActivity.this));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(FeedbackActivity.this, message, title);
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(FeedbackActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(FeedbackActivity.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(FeedbackActivity.this, getString(R.string.server_connection_error));
				}
				// The dialog is dismissed once more after every branch, so the message-screen,
				// toast and exception paths also end with it closed.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// Retrofit calls onFailure when no usable HTTP response arrives, such as on a
				// network error. In that case only the connection-error toast is shown.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(FeedbackActivity.this, getString(R.string.internet_connection_error));
			}
		});
	}

	/**
	 * Used as the button listener on every success alert. FLAG_ACTIVITY_NEW_TASK with
	 * FLAG_ACTIVITY_CLEAR_TASK empties the back stack, so pressing back from the main screen does
	 * not return to this form.
	 */
	private class ButtonClick implements DialogInterface.OnClickListener {

		private Context ctx;

		ButtonClick(Context context) {
			ctx = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Intent intent = new Intent(FeedbackActivity.this,
					MainFragmentActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The soft keyboard is hidden first on every touch, including touches that land on an
		// input field, and the event is then dispatched as usual.
		C4UProfessionalsHelper.hide_keyboard(FeedbackActivity.this);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * doInBackground always returns "" and stores the raw reply in the response field.
	 * onPostExecute reads that field, not its result parameter.
	 */
	private class SaveFeedback extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog = null;
		private String response = null;

		SaveFeedback(Context context) {
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = C4UProfessionalsHelper.progressDialog(
						FeedbackActivity.this, getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				String urlLink = ApplicationConstants.FEEDBACK;
				Map<String, String> objectInfoMap = new HashMap<>();

				String profid = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID","");
				Objects.requireNonNull(profid);
				objectInfoMap.put("ProfID", profid);
				String profname = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", "");
                Objects.requireNonNull(profname);
                objectInfoMap.put("ProfName", profname.trim());
				objectInfoMap.put("EmailId", emailId.getText().toString());
				objectInfoMap.put("subject", editTitle.getText().toString().trim());
				objectInfoMap.put("Testimonial", feedbackMessage.getText().toString().trim());
				objectInfoMap.put("TSMFeedbackType", feedback_Spinner.getSelectedItem().toString());

				try {
					// If the web service call throws, response stays null, and onPostExecute then
					// only dismisses the dialog without showing any message.
					response = WebServiceHelper.executeWebService(urlLink, objectInfoMap, FeedbackActivity.this);
				} catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}
			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			return "";
		}

		@Override
		public void onPostExecute(String result) {

			try {
				if (response != null) {

					JSONObject objectResponse = new JSONObject(response);


					// A reply without a "Status" key throws a JSONException. The catch below
					// prints it and falls through, so the dialog is still dismissed.
					int statusCode = objectResponse.getInt("Status");
					if (statusCode == 0 ){

						try {
							C4UProfessionalsHelper
									.cancelProgressDialog(progressDialog);
							if (feedback_Spinner.getSelectedItemPosition() == 1) {

								C4UProfessionalsHelper
										.showAlert(
												FeedbackActivity.this,
												true,
												false,
												"We apologise to you for not being able to satisfy you. We will do our best to review your complaint.Thank You !",
												feedback_Spinner
														.getSelectedItem()
														.toString(),
												new ButtonClick(
														FeedbackActivity.this));
							} else if (feedback_Spinner
									.getSelectedItemPosition() == 2) {

								C4UProfessionalsHelper.showAlert(
										FeedbackActivity.this,
										true,
										false,
										"Thank you for your feedback, it is greatly appreciated.",
										feedback_Spinner.getSelectedItem()
												.toString(),
										new ButtonClick(FeedbackActivity.this));

							} else if (feedback_Spinner
									.getSelectedItemPosition() == 3) {

								C4UProfessionalsHelper.showAlert(
										FeedbackActivity.this,
										true,
										false,
										"We appreciate your time to help us in improving our App. Thank You !",
										feedback_Spinner.getSelectedItem()
												.toString(),
										new ButtonClick(FeedbackActivity.this));
							} else {
								C4UProfessionalsHelper
										.showAlert(
												FeedbackActivity.this,
												true,
												false,
												"Thanks for your feedback.",
												getResources()
														.getString(
																R.string.success_title),
												new ButtonClick(
														FeedbackActivity.this));

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(statusCode==FileConstants.MESSAGE_ACTIVITY_CONSTANT){
						String message = objectResponse.getString("Message");
						String title = objectResponse.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(FeedbackActivity.this, message, title);
					} else {
						String message = objectResponse.getString("Message");
						C4UProfessionalsHelper.showToast(FeedbackActivity.this, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}
}
