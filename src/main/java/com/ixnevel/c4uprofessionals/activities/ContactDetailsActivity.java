/*
 * Save checks the fields before any request is made. Both fields must be non-empty after trimming,
 * the email must match EMAIL_PATTERN, and a connection must be found; only then does
 * updateProfessionalPhoneDtlApi send them. Its callback hands over to the main screen, shows the
 * server's message or shows a toast, and the progress dialog is cancelled in every branch. The two
 * EditText fields are the state shared by onCreate, onClick and the watchers, and BorderReset
 * undoes the red border that onClick sets.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First login (login Status -2): the professional confirms the email and mobile number the server
 * holds. Save sends both through UpdateProfessionalPhoneDtl and then opens the main screen with the
 * extras RegistrationActivity passed in. The login preferences are already stored by then.
 */
public class ContactDetailsActivity extends Activity implements View.OnClickListener {
	// Same email check as ContactDetailsScreen.
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private EditText emailEdit, contactnumberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_details_activity);
		((TextView) findViewById(R.id.title1)).setText(getResources().getString(R.string.contact_details));
		TextView saveBtn = (TextView) findViewById(R.id.done_button);
		saveBtn.setText(getResources().getString(R.string.save));
		saveBtn.setTextColor(getResources().getColor(R.color.save_text_green_color));
		saveBtn.setOnClickListener(this);

		emailEdit = (EditText) findViewById(R.id.email_edit);
		contactnumberEdit = (EditText) findViewById(R.id.contact_number_edit);
		emailEdit.setHint(getResources().getString(R.string.email_id_hint));
		contactnumberEdit.setHint(getResources().getString(R.string.contact_number_hint));
		emailEdit.setText(C4UProfessionalsHelper.ISnull(getIntent().getStringExtra("Email")));
		contactnumberEdit.setText(C4UProfessionalsHelper.ISnull(getIntent().getStringExtra("Mobile no")));
		// The watchers are added after the fields are filled, so the prefill itself does not run
		// them.
		emailEdit.addTextChangedListener(new BorderReset(emailEdit));
		contactnumberEdit.addTextChangedListener(new BorderReset(contactnumberEdit));
	}

	/**
	 * Any edit drops the red border that Save puts on an empty field.
	 */
	private class BorderReset implements TextWatcher {
		private EditText edit;

		BorderReset(EditText edit) {
			this.edit = edit;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			edit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.done_button:
				String email = emailEdit.getText().toString().trim();
				String mobileNo = contactnumberEdit.getText().toString().trim();
				if (!email.equals("") && !mobileNo.equals("")) {
					if (Pattern.compile(EMAIL_PATTERN).matcher(email).matches()) {
						if (WebServiceHelper.checkInternetConnection(this)) {
							updateProfessionalPhoneDtlApi(email, mobileNo);
						} else {
							C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
						}
					} else {
						C4UProfessionalsHelper.showAlert(this, true, false, getResources().getString(R.string.valid_email),
								getResources().getString(R.string.failed_title), null);
					}
				} else {
					// Each empty field is marked on its own, so when only the mobile number is
					// empty, just that field turns red.
					if (email.equals("")) {
						emailEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
					}
					if (mobileNo.equals("")) {
						contactnumberEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
					}
				}
				break;
		}
	}

	/**
	 * Shows a progress dialog that stays up until the callback ends, then posts the update for the
	 * stored professional id without blocking the screen.
	 */
	private void updateProfessionalPhoneDtlApi(final String email, final String mobileNo) {
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(ContactDetailsActivity.this,
				getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		// RegistrationActivity stored PROFESSIONAL_ID before opening this screen.
		String profId = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID", "");

		// The service base is the app's link with "/" appended; profId is "" when nothing was
		// stored under PROFESSIONAL_ID.
		Call<ArrayList<CommonDataModel>> call =
				RetroClient.getApiService(SplashActivity.appServiceLink + "/").updateProfessionalPhoneDtlApi(profId, email, mobileNo);
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
				// Only exactly 200 counts; any other code, even another 2xx such as 201, shows the
				// server connection error.
				if (response.code() == 200) {
					// A null body or an empty list makes get(0) throw, which the catch turns into
					// the something-went-wrong toast.
					try {
						int status = response.body().get(0).getStatus();
						// Status 0 is success; any status that is neither 0 nor
						// MESSAGE_ACTIVITY_CONSTANT shows the server's message as a toast.
						if (status == 0) {
							// commit writes synchronously, so the confirmed values are stored
							// before the main screen starts.
							getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).edit()
									.putString("EMAIL_PREFERNCE", email).putString("MOBILE_NO_PREFERNCE", mobileNo).commit();

							ArrayList<Client> clients = getIntent().getParcelableArrayListExtra("Client_list");
							// The edited mobile number is passed on, not the incoming "Mobile no"
							// extra, and the two flags clear the task, so Back from the main
							// screen does not return here.
							startActivity(new Intent(ContactDetailsActivity.this, MainFragmentActivity.class).putExtra(
									"PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false))
									.putExtra("Mobile no", mobileNo)
									.putParcelableArrayListExtra("Client_list", clients)
									.putExtra("Professional_name", getIntent().getStringExtra("Professional_name"))
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

							finish();
						} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(ContactDetailsActivity.this, message, title);
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(ContactDetailsActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(ContactDetailsActivity.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(ContactDetailsActivity.this, getString(R.string.server_connection_error));
				}
				// Runs after every branch above, including the success branch that has already
				// started the next screen and finished this one.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// Retrofit calls this when the request could not be made or its response could not
				// be read, so the dialog has to be closed here too.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(ContactDetailsActivity.this, getString(R.string.internet_connection_error));
			}
		});
	}
}
