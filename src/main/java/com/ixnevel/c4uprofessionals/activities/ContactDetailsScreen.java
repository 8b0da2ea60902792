/*
 * Shows a professional's contact details (phone type and number, contact preference, early and
 * late times, SMS flag, email) and saves edits back to the server. onCreate wires views and
 * listeners, then loads saved data through getContDetailApi, which fills contactTypeList and
 * contactDetails before setData builds the spinner adapters and fills the fields. Picking a real
 * contact type starts GetContactNumber, which clears the type-specific fields and refills them
 * through getResetData and setAllFields(true). Save checks the inputs and runs SaveData, which
 * sends the form serialized by creatJSon. The earlyTime and lateTime fields hold the times picked
 * in the dialogs, and contactDetails holds the last record read from the server.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.adapters.DescriptionAdapter;
import com.ixnevel.c4uprofessionals.adapters.GeneralAdapter;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.ContactDetail;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactDetailsScreen extends SlidingFragmentActivity implements
		WebServiceJsonInterface, View.OnClickListener {
	/**
	 * Whole-string email check used by validate: a local part of letters, digits, underscore,
	 * hyphen or plus with optional dot-separated segments, then @, then domain labels ending in a
	 * dot and at least two letters. A value with no dot after the @ fails.
	 */
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Times as "HH:mm" strings, either picked in a dialog or copied from contactDetails; null
	 * means no time is set, and creatJSon passes them through ISnull.
	 */
	private String lateTime, earlyTime;
	/**
	 * Both fields get a red border when a save is attempted while they are empty, and their
	 * watchers reset the border on the next edit.
	 */
	private EditText contactnumberEdit, emailEdit;
	/**
	 * Last record parsed from the server; null until a load returns at least one element, and
	 * patched in place by getResetData.
	 */
	private ContactDetail contactDetails;
	/**
	 * Spinner position equals list index; index 0 is always the "Select Contact Type" placeholder
	 * with an empty ID, added by getphnTypeList.
	 */
	private List<Expertise> contactTypeList;
	/**
	 * Index 0 is a placeholder; the other entries are sent verbatim as PhPref, and a saved PhPref
	 * is matched back against them by exact string.
	 */
	private List<String> contactPrefernceList;
	private Spinner contactPrefrenceSpinner, contactTypeSpinner;
	private GeneralAdapter contactPrefernceAdapter;
	private DescriptionAdapter contactTypeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout includes the sliding left menu that the left_nav button toggles.
		setContentView(R.layout.contact_detail_left_menu);
		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		contactPrefrenceSpinner = (Spinner) findViewById(R.id.contact_prefernce_Spinner);
		contactTypeSpinner = (Spinner) findViewById(R.id.contact_type_Spinner);
		emailEdit = (EditText) findViewById(R.id.email_edit);
		FontableButton earlyTimeBtn = (FontableButton) findViewById(R.id.early_time);
		FontableButton lateTimeBtn = (FontableButton) findViewById(R.id.late_Time);
		earlyTimeBtn.setOnClickListener(this);
		lateTimeBtn.setOnClickListener(this);
		contactnumberEdit = (EditText) findViewById(R.id.contact_number_edit);
		FontableTextView contactBackBtn = (FontableTextView) findViewById(R.id.left_nav);
		FontableTextView contactHeadingBtn = (FontableTextView) findViewById(R.id.title1);
		contactHeadingBtn.setText(getResources().getString(
				R.string.contact_details));
		FontableTextView contactDetailSaveBtn = (FontableTextView) findViewById(R.id.done_button);
		contactDetailSaveBtn.setText(getResources().getString(R.string.save));
		contactDetailSaveBtn.setTextColor(getResources().getColor(
				R.color.save_text_green_color));
		contactBackBtn.setText(getResources().getString(R.string.left_nav_icon));
		contactBackBtn.setOnClickListener(this);
		contactDetailSaveBtn.setOnClickListener(this);
		contactPrefernceList = new ArrayList<String>();
		// The placeholder must stay first because every selection check treats position 0 as
		// "nothing chosen".
		contactPrefernceList.add("Select Contact Preference");
		contactPrefernceList.add("HIGH");
		contactPrefernceList.add("MEDIUM");
		contactPrefernceList.add("LOW");
		contactPrefernceList.add("ZERO");
		// Left empty here; it is filled only when the load response arrives, so the type spinner
		// has no adapter until then.
		contactTypeList = new ArrayList<Expertise>();
		
		contactTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Tells the adapter which row is selected so it can render that row differently.
				contactTypeAdapter.setSelected(position);
				// Positions 0 (placeholder) and -1 (no selection) are skipped; any real type
				// fetches the number stored for that type. Android also calls this listener when
				// setAdapter or setSelection changes the selection, so restoring a saved type in
				// setAllFields can start a fetch as well.
				if(contactTypeSpinner.getSelectedItem() != null && contactTypeSpinner.getSelectedItemPosition() != 0 && contactTypeSpinner.getSelectedItemPosition() != -1){
					if (WebServiceHelper.checkInternetConnection(ContactDetailsScreen.this)) {
						new GetContactNumber(ContactDetailsScreen.this).execute();
					} else {
						C4UProfessionalsHelper.showToast(ContactDetailsScreen.this, getResources().getString(R.string.internet_connection));
					}
				}else if(contactTypeSpinner.getSelectedItem() != null && contactTypeSpinner.getSelectedItemPosition() == 0){
					// Going back to the placeholder empties the number, since a number without a
					// type cannot be saved.
					contactnumberEdit.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		contactPrefrenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only updates the adapter's selected row; a preference change makes no server
				// call.
				contactPrefernceAdapter.setSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		CheckBox checkbox = (CheckBox) findViewById(R.id.sms_prefernce_check);
		// Converts 8dp to pixels with rounding, e.g. density 2.0 gives (int)(16 + 0.5) = 16 px and
		// density 1.5 gives (int)(12 + 0.5) = 12 px, which is added to the existing left padding.
		final float scale = this.getResources().getDisplayMetrics().density;
		int dpAsPixels = (int) (8*scale + 0.5f);
		checkbox.setPadding( checkbox.getPaddingLeft() + dpAsPixels,
		        checkbox.getPaddingTop(),
		        checkbox.getPaddingRight(),
		        checkbox.getPaddingBottom());
		// The initial load runs only with a connection; without one the spinners stay without
		// adapters and the fields stay empty.
		if (WebServiceHelper.checkInternetConnection(this))
			getContDetailApi();
		else
			C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));

		emailEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Resets any red error border left by a failed save attempt as soon as the text
				// changes.
				emailEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
				if(s!= null && s.length() == 0){
					// An emptied field gets its hint back.
					emailEdit.setHint(getResources().getString(R.string.email_id_hint));
				}
				
			}
		});
		
		contactnumberEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				contactnumberEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
				// Typing a number with no real contact type selected clears the field again and
				// shows a toast. The setText("") call re-enters this watcher with empty text,
				// which only restores the hint, so it does not loop.
				if(s!= null && s.length() > 0 && (contactTypeSpinner.getSelectedItem() == null || contactTypeSpinner.getSelectedItemPosition() == 0 || contactTypeSpinner.getSelectedItemPosition() == -1)){
					contactnumberEdit.setText("");
					C4UProfessionalsHelper.showToast(ContactDetailsScreen.this,"Please Select Contact Type first.");
				}
				if(s!= null && s.length() == 0){
					contactnumberEdit.setHint(getResources().getString(R.string.contact_number_hint));
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_nav:
			toggle();
			break;
		case R.id.done_button:
			// Email, number and a real contact type are required; preference, times and SMS are
			// optional.
			if ((emailEdit.getText() != null && !emailEdit.getText().toString().equals("")) 
					&& (contactnumberEdit.getText() != null && !contactnumberEdit.getText().toString().equals("")) 
					&& (contactTypeSpinner.getSelectedItem() != null && contactTypeSpinner.getSelectedItemPosition() != 0 && contactTypeSpinner.getSelectedItemPosition() != -1)){
				if(validate(emailEdit.getText().toString())){
					if (WebServiceHelper.checkInternetConnection(this)) {
						new SaveData(ContactDetailsScreen.this).execute();
					} else {
						C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
					}
				}else{
					C4UProfessionalsHelper.showAlert(ContactDetailsScreen.this, true, false, getResources().getString(R.string.valid_email),
							getResources().getString(R.string.failed_title),null);
				}
			}else{
				// Only the empty text fields are outlined; the type spinner gets no marker.
				if(emailEdit.getText().toString().equals("")){
					emailEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
				}
				if(contactnumberEdit.getText().toString().equals("")){
					contactnumberEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
				}
				
			}
			break;
		case R.id.lock:
			// Resets the menu highlight to the dashboard entry, then replaces this screen with the
			// main activity.
			LeftNavigationMenuFragment.currentsel = "DASHBOARD";
			startActivity(new Intent(ContactDetailsScreen.this,
					MainFragmentActivity.class));
			finish();
			break;
		case R.id.early_time:
			try {
				int hours = 0;
				int minute = 0;
				// The picker starts at the time picked earlier, else the saved time, else 00:00.
				// For example "09:30" splits into 9 and 30. A value that will not parse falls into
				// the catch below, and no dialog is shown.
				if (earlyTime != null && earlyTime != null && !earlyTime.equals("") && earlyTime.contains(":")) {

					String[] time = earlyTime.split(":");
					hours = Integer.parseInt(time[0]);
					minute = Integer.parseInt(time[1]);
				}else if (contactDetails != null && contactDetails.getEarlyTime() != null && !contactDetails.getEarlyTime().equals("") && contactDetails.getEarlyTime().contains(":")) {
					String[] time = contactDetails.getEarlyTime().split(":");
					hours = Integer.parseInt(time[0]);
					minute = Integer.parseInt(time[1]);
				}

				TimePickerDialog earlyPickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int selectedHour,int selectedMinute) {

						// Zero-padded 24-hour format, so hour 7 and minute 5 become "07:05", which
						// is the same form the split above reads back.
						SimpleDateFormat descFormat = new SimpleDateFormat("HH:mm");
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, selectedHour);
						cal.set(Calendar.MINUTE, selectedMinute);
						earlyTime = descFormat.format(cal.getTime());
						FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.early_time);
						tvAppointmentTime.setText(earlyTime);
					}
				}, hours, minute, true);
				// Cancel does more than close the dialog: it clears any previously picked early
				// time and restores the placeholder label, so the next save sends no early time.
				earlyPickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						switch (position) {
						case DialogInterface.BUTTON_NEGATIVE:
							earlyTime = null;
							FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.early_time);
							tvAppointmentTime.setText(getResources().getString(R.string.early_time));
							break;
						}
					}
				});

				earlyPickerDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.late_Time:
			try {
				int hours = 0;
				int minute = 0;
				// Same start-time rule as the early picker: the current pick, else the saved late
				// time, else 00:00.
				if (lateTime != null && lateTime != null && !lateTime.equals("") && lateTime.contains(":")) {
					String[] time = lateTime.split(":");
					 hours = Integer.parseInt(time[0]);
					 minute = Integer.parseInt(time[1]);
				}else if (contactDetails != null && contactDetails.getLateTime() != null && !contactDetails.getLateTime().equals("") && contactDetails.getLateTime().contains(":")) {
					String[] time = contactDetails.getLateTime().split(":");
					hours = Integer.parseInt(time[0]);
					minute = Integer.parseInt(time[1]);
				}

				TimePickerDialog lateTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
						// Same "HH:mm" formatting as the early time, e.g. 18 and 0 become "18:00".
						SimpleDateFormat descFormat = new SimpleDateFormat("HH:mm");
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, selectedHour);
						cal.set(Calendar.MINUTE, selectedMinute);
						lateTime = descFormat.format(cal.getTime());
						FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.late_Time);
						tvAppointmentTime.setText(lateTime);
					}
				}, hours, minute, true);
				// Cancel clears the late time and restores its label, so the next save sends no
				// late time.
				lateTimePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						switch (position) {
						case DialogInterface.BUTTON_NEGATIVE:
							lateTime = null;
							FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.late_Time);
							tvAppointmentTime.setText(getResources().getString(R.string.late_time));
							break;
						}
					}
				});
				lateTimePickerDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the navigation menu's current selection when this screen is destroyed.
		LeftNavigationMenuFragment.currentsel = "";
	}
	/**
	 * Rebuilds the type list from a JSON array string: the placeholder comes first, then one entry
	 * per element built from PType (ID) and PTypeDesc (description). A malformed element or
	 * missing key stops the loop and keeps the entries added so far.
	 */
	protected void getphnTypeList(String response) {
		contactTypeList.clear();
		contactTypeList.add(new Expertise("", "Select Contact Type"));
		
		try {
			JSONArray jarray = new JSONArray(response);
			for (int i = 0; i < jarray.length(); i++) {
				// Each element is read as a string and parsed again as an object.
				JSONObject jsonObject = new JSONObject(jarray.getString(i));
				Expertise type = new Expertise(jsonObject.getString("PType"), jsonObject.getString("PTypeDesc"));
				contactTypeList.add(type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces contactDetails with a record built from the response array; every field is trimmed.
	 * With several elements the last one wins, and an empty array leaves it null. A missing key
	 * stops parsing and keeps the record from the previous element.
	 */
	protected void getSavedData(String response) {
		contactDetails = null;
		try {
			JSONArray jarray = new JSONArray(response);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jsonObject = new JSONObject(jarray.getString(i));
				contactDetails = new ContactDetail(jsonObject.getString("ProfID").trim(), jsonObject.getString("PhPref").trim(),jsonObject.getString("PhNo").trim(),
						jsonObject.getString("ErlyTm").trim(), jsonObject.getString("LateTm").trim(),jsonObject.getString("sms").trim(), 
						jsonObject.getString("Email").trim(),jsonObject.getString("PhoneType").trim());

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after getphnTypeList and getSavedData, because the adapters wrap the lists as they
	 * are at this moment and setAllFields selects positions within them.
	 */
	protected void setData() {
		contactPrefernceAdapter = new GeneralAdapter(contactPrefernceList, this);
		contactPrefrenceSpinner.setAdapter(contactPrefernceAdapter);
		
		contactTypeAdapter = new DescriptionAdapter(contactTypeList, this);
		contactTypeSpinner.setAdapter(contactTypeAdapter);
		setAllFields(false);
	}

	/**
	 * isnew is false for the full load from the server and true after a per-type fetch. In the
	 * isnew case the email and the contact type spinner are left as the user has them, and times
	 * are copied only when they are non-null.
	 */
	protected void setAllFields(boolean isnew) {
		if (contactDetails != null) {
			if(isnew){
				if(contactDetails.getEarlyTime() != null){
					earlyTime = contactDetails.getEarlyTime();
				}
				if(contactDetails.getLateTime() != null){
					lateTime = contactDetails.getLateTime();
				}
			}else{
				earlyTime = contactDetails.getEarlyTime();
				lateTime = contactDetails.getLateTime();
			}
		}
		

		if (contactDetails != null) {
			// A single space counts as "no value" here, as in the other checks in this method.
			if (contactDetails.getEmail() != null && !contactDetails.getEmail().equals(" ") && !isnew) {
				emailEdit.setText(contactDetails.getEmail());
			}
			// Only a value that parses to 1 (e.g. "1" or "01") checks the box; this method never
			// unchecks it, which is left to clearAllData.
			if (contactDetails.getSms() != null && !contactDetails.getSms().isEmpty() 
					&& Integer.parseInt(contactDetails.getSms()) == 1) {
				CheckBox checkbox = (CheckBox) findViewById(R.id.sms_prefernce_check);
				checkbox.setChecked(true);
			}
			if (contactDetails.getContactPref() != null && !contactDetails.getContactPref().equals(" ")) {
				// Exact match against the preference list, e.g. "MEDIUM" gives index 2 and selects
				// that row. Unknown values leave the current selection.
				int index = contactPrefernceList.indexOf(contactDetails.getContactPref());
				if(index != -1){
					contactPrefrenceSpinner.setSelection(index);
				}
			}
			// The type is selected before the number is set below, because the number's watcher
			// clears any text while no real type is selected. If the saved type is not in the
			// list, the saved number is cleared and the toast is shown.
			if (!isnew && contactDetails.getPhoneType() != null && !contactDetails.getPhoneType().equals(" ")) {
				Expertise criteria = new Expertise(contactDetails.getPhoneType()," ");
				// indexOf relies on Expertise.equals to match this probe, whose description is
				// just a space, against the list entries.
				int index = contactTypeList.indexOf(criteria);
				if(index != -1){
					contactTypeSpinner.setSelection(index);
				}
			}
			
			if (contactDetails.getPhn() != null && !contactDetails.getPhn().equals(" ")) {
				contactnumberEdit.setText(contactDetails.getPhn());
			}
			// The time label is shown only when a colon appears after at least one character, e.g.
			// "9:15" is shown and ":15" is not.
			if (contactDetails.getEarlyTime() != null && !contactDetails.getEarlyTime().equals(" ") && contactDetails.getEarlyTime().indexOf(":") > 0) {
				FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.early_time);
				tvAppointmentTime.setText(contactDetails.getEarlyTime());
			}
			if (contactDetails.getLateTime() != null && !contactDetails.getLateTime().equals("") && contactDetails.getLateTime().indexOf(":") > 0) {
				FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.late_Time);
				tvAppointmentTime.setText(contactDetails.getLateTime());
			}
		}
	}

	/**
	 * Saves the form: shows a progress dialog, posts the creatJSon array and the professional ID
	 * in the background, then acts on the Status field. The HTTP result passes from doInBackground
	 * to onPostExecute through the response field; the returned string is not used.
	 */
	private class SaveData extends AsyncTask<Void, Void, String> {
		private String response = null;
		private ProgressDialog progressDialog;

		SaveData(Context context) {
		}

		protected void onPreExecute() {
			try {
				progressDialog = C4UProfessionalsHelper.progressDialog(ContactDetailsScreen.this,
						getResources().getString(R.string.loading_dialog));
				progressDialog.show();

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}

		}

		protected String doInBackground(Void... urls) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				JSONArray updateResponse = creatJSon();
				
				// ContDtl carries the whole form as a JSON array string holding one object.
				params.put("ContDtl", updateResponse.toString());
				params.put("ProfId", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE)
						      .getString("PROFESSIONAL_ID", ""));
				try {
					response = WebServiceHelper.executeWebService(ApplicationConstants.SAVE_CONTACT_DETAILS_URL, params,ContactDetailsScreen.this);
				} catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}
			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			return "";
		}

		protected void onPostExecute(String result) {
			try {
				if (response != null) {
					JSONObject obj = new JSONObject(response);
					int status = obj.getInt("Status");
					if (status == 0) {
						// After a successful save the entered email is also stored in shared
						// preferences under EMAIL_PREFERNCE.
						getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE)
						.edit().putString("EMAIL_PREFERNCE",C4UProfessionalsHelper.ISnull(emailEdit.getText().toString())).commit();
								try {
									C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
									C4UProfessionalsHelper.showAlert(ContactDetailsScreen.this,true, false,
											"Your changes has been saved successfully.",
											getResources().getString(R.string.success_title),null);
								} catch (Exception e) {
									e.printStackTrace();
								}
							
					} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String msg = obj.getString("Message");
						String title = obj.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ContactDetailsScreen.this,msg,title);
					} else {
						String msg = obj.getString("Message");
						C4UProfessionalsHelper.showToast(ContactDetailsScreen.this,msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs on every path, including a null response or a JSON error, so the dialog does
			// not stay open.
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}

	/**
	 * Loads the same data as getContDetailApi, but through WebServiceHelper with the professional
	 * ID appended to the URL path; on Status 0 it fills the lists and fields in the same order.
	 */
	private class GetData extends AsyncTask<Void, Void, String> {
		private String response = null;
		private ProgressDialog progressDialog;

		GetData(Context context) {
		}

		protected void onPreExecute() {
			try {
				progressDialog = C4UProfessionalsHelper.progressDialog(ContactDetailsScreen.this,
						getResources().getString(R.string.loading_dialog));
				progressDialog.show();

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
		}

		protected String doInBackground(Void... urls) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				try {
					response = WebServiceHelper.executeWebService(ApplicationConstants.CONTACT_DETAIL_URL + "/"
							+ getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID", ""),params, ContactDetailsScreen.this);
				} catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}
			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			return "";
		}

		protected void onPostExecute(String result) {
			try {
				if (response != null) {
					JSONObject obj = new JSONObject(response);
					int status = obj.getInt("Status");
					if (status == 0) {
						// ContDtl and PhoneType are themselves JSON array strings, parsed again by
						// the helpers.
						String Resp = obj.getString("ContDtl");
						String phnType = obj.getString("PhoneType");
						if(phnType != null){
							getphnTypeList(phnType);
						}
						if (Resp != null) {
							getSavedData(Resp);
						}
						// setData runs even if a helper stopped early, so the spinners always get
						// adapters on a successful status.
						setData();
					} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String msg = obj.getString("Message");
						String title = obj.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ContactDetailsScreen.this,msg,title);
					} else {
						String msg = obj.getString("Message");
						C4UProfessionalsHelper.showToast(ContactDetailsScreen.this,msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}

	/**
	 * Builds a one-element array holding the form. Placeholder selections become empty strings;
	 * for example, preference position 2 sends "MEDIUM", and the type sends the ID of the list
	 * entry at the selected position. Any exception leaves the array with whatever was added,
	 * possibly empty.
	 */
	protected JSONArray creatJSon() {
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ProfHId",getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE)
						.getString("PROFESSIONAL_ID",""));
			jsonObject.put("PhNo",C4UProfessionalsHelper.ISnull(contactnumberEdit.getText().toString()));
			if(contactPrefrenceSpinner.getSelectedItem() != null && contactPrefrenceSpinner.getSelectedItemPosition() != 0 && contactPrefrenceSpinner.getSelectedItemPosition() != -1){
				jsonObject.put("PhPref", contactPrefernceList.get(contactPrefrenceSpinner.getSelectedItemPosition()));
			}else{
				jsonObject.put("PhPref", "");
			}
			jsonObject.put("ErlyTm", C4UProfessionalsHelper.ISnull(earlyTime));
			jsonObject.put("LateTm", C4UProfessionalsHelper.ISnull(lateTime));
			CheckBox checkbox = (CheckBox) findViewById(R.id.sms_prefernce_check);
			// The SMS flag is sent as the string "1" or "0", which is the form setAllFields parses
			// back.
			if (checkbox.isChecked()) {
				jsonObject.put("sms", "1");
			} else {
				jsonObject.put("sms", "0");
			}
			jsonObject.put("Email",C4UProfessionalsHelper.ISnull(emailEdit.getText().toString()));
			if(contactTypeSpinner.getSelectedItem() != null && contactTypeSpinner.getSelectedItemPosition() != 0 && contactTypeSpinner.getSelectedItemPosition() != -1){
				jsonObject.put("PhoneType", contactTypeList.get(contactTypeSpinner.getSelectedItemPosition()).getExpetiseID());
			}else{
				jsonObject.put("PhoneType", "");
			}
			jsonArray.put(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Compiles the pattern on each call and requires the whole string to match, so surrounding
	 * spaces fail.
	 */
	public boolean validate(final String hex) {
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(hex);
		return matcher.matches();
	}

	/**
	 * This updates contactDetails in place, starting an empty one when nothing was saved when the
	 * screen loaded. With several array elements, the last one wins.
	 */
	protected void getResetData(String response) {
		// Only preference, number, times and SMS are replaced; email and phone type keep their
		// earlier values. A JSON error partway through leaves some fields already changed.
		try {
			JSONArray jarray = new JSONArray(response);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jsonObject = new JSONObject(jarray.getString(i));
				if (contactDetails == null)
					contactDetails = new ContactDetail("", "", "", "", "", "", "", "");
				contactDetails.setContactPref(jsonObject.getString("PhPref").trim());
				contactDetails.setPhn(jsonObject.getString("PhNo").trim());
				contactDetails.setEarlyTime(jsonObject.getString("ErlyTm").trim()); 
				contactDetails.setLateTime(jsonObject.getString("LateTm").trim());
				contactDetails.setSms(jsonObject.getString("sms").trim());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the details stored for the selected contact type; the URL ends with the professional
	 * ID and the selected type's ID, both read in the background thread.
	 */
	private class GetContactNumber extends AsyncTask<Void, Void, String> {
		private String response = null;
		private ProgressDialog progressDialog;

		GetContactNumber(Context context) {
		}

		protected void onPreExecute() {
			try {
				progressDialog = C4UProfessionalsHelper.progressDialog(ContactDetailsScreen.this,
						getResources().getString(R.string.loading_dialog));
				progressDialog.show();

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
		}

		protected String doInBackground(Void... urls) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				try {
					response = WebServiceHelper.executeWebService(ApplicationConstants.GET_CONTACT_NUMBER + "/"
							+ getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID","")
							+ "/"+ ((Expertise) contactTypeSpinner.getSelectedItem()).getExpetiseID(),params, ContactDetailsScreen.this);
				} catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}
			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			return "";
		}

		protected void onPostExecute(String result) {

			try {
				if (response != null) {
					JSONObject obj = new JSONObject(response);
					int status = obj.getInt("Status");
					if (status == 0) {
						// Fields are cleared before the response is parsed, so an empty Phoneno
						// leaves the type-specific fields blank rather than showing the previous
						// type's values.
						clearAllData();
						String resp = obj.getString("Phoneno");
						if (resp != null && !resp.equals("")){
							getResetData(resp);
							// isnew is true so the email and the type the user just picked are
							// kept.
							setAllFields(true);
						}
						try{
							C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
						} catch (Exception e) {
							e.printStackTrace();
				        }
					} else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String msg = obj.getString("Message");
						String title = obj.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ContactDetailsScreen.this,msg,title);
					} else {
						String msg = obj.getString("Message");
						C4UProfessionalsHelper.showToast(ContactDetailsScreen.this,msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}
	
	/**
	 * Resets only the type-specific fields; email and the contact type spinner are kept. Clearing
	 * the number also triggers its watcher, which restores the hint.
	 */
	protected void clearAllData(){
		contactPrefrenceSpinner.setSelection(0);
		contactnumberEdit.setText("");
		earlyTime = null;
		lateTime = null;
		CheckBox checkbox = (CheckBox) findViewById(R.id.sms_prefernce_check);
		checkbox.setChecked(false);
		FontableButton tvAppointmentTime = (FontableButton) findViewById(R.id.early_time);
		tvAppointmentTime.setText(getResources().getString(R.string.early_time));
		FontableButton tvLateTime = (FontableButton) findViewById(R.id.late_Time);
		tvLateTime.setText(getResources().getString(R.string.late_time));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch anywhere on the screen hides the keyboard before normal dispatch continues.
		C4UProfessionalsHelper.hide_keyboard(this);
		return super.dispatchTouchEvent(ev);
	}
	
	//retrofit integration
		private void getContDetailApi()	{

			// Loads the saved details through Retrofit; Android delivers the callbacks on the main
			// thread, so the UI can be updated there directly. The dialog is closed at the end of
			// every path.
			ProgressDialog pDialog = C4UProfessionalsHelper.progressDialog(ContactDetailsScreen.this, getResources().getString(R.string.loading_dialog));
			pDialog.show();

			// The base URL is the service link held by SplashActivity plus a trailing slash, which
			// Retrofit requires for a base URL.
			Call<ArrayList<CommonDataModel>> responseCall = RetroClient.getApiService(SplashActivity.appServiceLink+"/")
					.getContDetailApi(getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));

			responseCall.enqueue(new Callback<ArrayList<CommonDataModel>>() {

				@Override
				public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

					// Only HTTP 200 is parsed; any other code shows a server error toast. Only the
					// first element of the body is read.
					if (response.code() == 200)	{

						try	{
							int Status = response.body().get(0).getStatus();

							if (Status == 0)	{
								String Resp = response.body().get(0).getContDtl();
								String phnType = response.body().get(0).getPhoneType();
								if(phnType != null){
									getphnTypeList(phnType);
								}
								if (Resp != null) {
									getSavedData(Resp);
								}
								// setData runs after both lists are filled, as in GetData.
								setData();
								
							} else
								if (Status == FileConstants.MESSAGE_ACTIVITY_CONSTANT)	{
									String msg = response.body().get(0).getMessage();
									// Unlike the AsyncTask paths, the title here comes from its
									// own field.
									String title = response.body().get(0).getTitle();
									C4UProfessionalsHelper.loadMessageActivity(ContactDetailsScreen.this, msg, title);

								} else	{
									String msg = response.body().get(0).getMessage();
									C4UProfessionalsHelper.showToast(ContactDetailsScreen.this, msg);
								}
						} catch (Exception e)	{
							e.printStackTrace();
							C4UProfessionalsHelper.showToast(ContactDetailsScreen.this, getString(R.string.something_went_wrong));
						}
					} else	{
						C4UProfessionalsHelper.showToast(ContactDetailsScreen.this, getString(R.string.server_connection_error));
					}

					C4UProfessionalsHelper.cancelProgressDialog(pDialog);
				}

				@Override
				public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
					// Network or conversion failure: the dialog closes and a connection error
					// toast is shown.
					C4UProfessionalsHelper.cancelProgressDialog(pDialog);
					C4UProfessionalsHelper.showToast(ContactDetailsScreen.this, getString(R.string.internet_connection_error));
				}
			});
		}
}
