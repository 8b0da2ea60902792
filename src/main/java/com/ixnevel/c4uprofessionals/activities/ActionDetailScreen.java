/*
 * Shows the details of one shift for a client and lets the user act on it. onCreate reads the
 * shift kind from the "selection_Type" extra and sets default button labels through setScreenType.
 * When a Client extra is present and the device is online, it fetches the shift with getDataApi,
 * whose Retrofit callback hands the returned JSON text to getAndSetData to fill the views and
 * relabel the main button. Button taps go through onClick, either straight to updateShiftApi or
 * through a confirmation dialog from showAlert, and a status of 0 from that call ends the screen
 * with RESULT_OK. The member icon loads member details with getMemberDetailsApi and shows them in
 * a dialog built by parseMemberInfo, while the three AsyncTask classes repeat the same request,
 * status check and display steps through WebServiceHelper.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.services.gitAPI;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.BookingsJSonLocator;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every button it wires up, so onClick tells the taps apart by view
 * id. All request parameters (Shift_ID, Member_ID, selection_Type) are read from the launching
 * Intent each time they are needed rather than being cached in fields.
 */
public class ActionDetailScreen extends Activity implements WebServiceJsonInterface, OnClickListener, OnItemClickListener {
	
	/**
	 * Action tags passed between onClick, showAlert and updateShiftApi and compared with equals.
	 * REINSTATE holds the same text as UPDATE, so in showAlert a type of UPDATE would also take
	 * the re-instate branch.
	 */
	private static String REINSTATE = "Update";
	private static String CANCEL = "Cancel";
	private static String UPDATE = "Update";
	private static String REJECT = "Reject";
	/**
	 * Set only when the "Client_info" extra is present; the request methods call
	 * client.getClientId(), so they rely on this having been assigned first.
	 */
	private Client client;
	public BookingsJSonLocator bookingJsonLocator;

	/**
	 * Builds the header, fetches the shift if possible, then applies the default layout for the
	 * shift kind. setScreenType runs after the request is only enqueued, and the Retrofit callback
	 * is delivered later on the main thread, so getAndSetData's labels are applied on top of these
	 * defaults rather than being overwritten by them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshift_details);

		FontableTextView navigationLeftButton = (FontableTextView)findViewById(R.id.left_nav);
		FontableTextView lockButton = (FontableTextView)findViewById(R.id.lock);
		// The "lock" view is reused as a refresh control: it shows the refresh icon and its tap
		// re-runs getDataApi in onClick.
		lockButton.setText(getResources().getString(R.string.refresh_icon));
		lockButton.setOnClickListener(this);
		lockButton.setVisibility(View.VISIBLE);
		navigationLeftButton.setText(getResources().getString(R.string.back_button));
		((RelativeLayout) findViewById(R.id.left_side_navigation)).setOnClickListener(this);
		FontableTextView title = (FontableTextView)findViewById(R.id.title1);
		findViewById(R.id.done_button).setVisibility(View.GONE);
        FontableTextView clientNameText = (FontableTextView)findViewById(R.id.client_name);
        ((Button) findViewById(R.id.cancel_Shift)).setOnClickListener(this);

		// The same "selection_Type" string is used as the title, as the selector for which
		// endpoint to call and as the selector for the layout, so it must match one of the
		// shift-kind resource strings.
		title.setText(getIntent().getStringExtra("selection_Type"));

        // Without this extra no fetch happens and client stays null, but setScreenType still runs
        // below.
        if(getIntent().getParcelableExtra("Client_info") != null) {
            client = getIntent().getParcelableExtra("Client_info");
            clientNameText.setText(client.getClientNAme());

            // A flag value of exactly 1 marks the client name red and makes it tappable; the tap
            // shows client.getInfection() in an alert (see the client_name case in onClick).
            if(client.getIsinfection() == 1){
                clientNameText.setTextColor(Color.RED);
                clientNameText.setOnClickListener(this);
            }


            // The connectivity check happens before any progress dialog is shown, so when offline
            // only a toast appears and the views keep their layout defaults.
            if (WebServiceHelper.checkInternetConnection(this)) {
                getDataApi(getIntent().getStringExtra("selection_Type"));
            } else {
                C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getResources().getString(R.string.internet_connection));

            }
        }

		// Needs a non-null "selection_Type" extra, since setScreenType calls equals on it.
		setScreenType(getIntent().getStringExtra("selection_Type"));
	}

	/**
	 * Dispatches taps by view id. Network-bound actions repeat the connectivity check and show the
	 * same toast when offline; dialog-bound actions defer that check to the dialog's positive
	 * button.
	 */
	@Override
	public void onClick(View v) {
        // Looked up on every tap because the member_icon case decides from the name text currently
        // shown, which getAndSetData sets to "-" when there is no real member.
        final TextView memberNameText = (TextView) findViewById(R.id.member_name);
		switch (v.getId()) {
			case R.id.left_side_navigation:
				finish();
				break;
			case R.id.lock:
				// Refresh does nothing when the screen was opened without a Client, which avoids
				// calling getDataApi with a null client.
				if(getIntent().getParcelableExtra("Client_info") != null) {
					if (WebServiceHelper.checkInternetConnection(this)) {
						getDataApi(getIntent().getStringExtra("selection_Type"));
					} else {
						C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getResources().getString(R.string.internet_connection));

					}
				}
				break;
			case R.id.member_icon:
				// Same test that getAndSetData uses to reveal the icon: a null, empty or "-" name
				// means no member, so no details request is made.
				if(memberNameText.getText() != null && !memberNameText.getText().equals("") && !memberNameText.getText().equals("-")) {
					if (WebServiceHelper.checkInternetConnection(this)) {
						getMemberDetailsApi(ActionDetailScreen.this, getIntent().getStringExtra("Member_ID"), client);
					} else {
						C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getResources().getString(R.string.internet_connection));
					}
				}
				break;
			case R.id.confirm_booking:
				// The action is chosen from the button's current label, which setScreenType and
				// getAndSetData set. For example, a label equal to R.string.cancel_Shift asks for
				// confirmation first, while the accept labels call updateShiftApi with UPDATE
				// straight away. Both dialogs here are opened with isAction false, so their
				// positive button also sends UPDATE.
				if(((FontableButton) findViewById(R.id.confirm_booking)).getText().equals(getResources().getString(R.string.cancel_Shift))) {
					showAlert(CANCEL, false);
				} else if(((FontableButton) findViewById(R.id.confirm_booking)).getText().equals(getResources().getString(R.string.reinstate_shift))) {
					showAlert(REINSTATE, false);
				} else {
					if (WebServiceHelper.checkInternetConnection(this)) {
						this.updateShiftApi(getIntent().getStringExtra("selection_Type"), UPDATE);
					} else {
						C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getResources().getString(R.string.internet_connection));
					}
				}
				break;
			case R.id.reject:
				// isAction true makes the dialog's positive button send REJECT, because the type
				// is not CANCEL.
				showAlert(REJECT, true);
				break;
			case R.id.client_name:
				// Only reachable when onCreate found the infection flag set to 1, since only then
				// is this listener attached to client_name.
				C4UProfessionalsHelper.showAlert(this, true, false, client.getInfection(), "", null);
				break;
			case R.id.cancel_Shift:
				// Unlike the confirm_booking path, isAction true here makes confirmation send
				// CANCEL to updateShiftApi.
				showAlert(CANCEL, true);
				break;
		}
	}
	
	/**
	 * Parses result as a JSON array of shift objects and writes each field into the detail views,
	 * then adjusts the status text and button according to type. Every entry writes to the same
	 * views, so with several entries the last one's values are what remain. Any exception,
	 * including a missing key or a non-numeric ShiftStatus, is caught at the end and logged, which
	 * leaves whatever had already been set on screen.
	 */
	protected void getAndSetData(String result, String type) {
		final TextView day = (TextView) findViewById(R.id.date_and_day);
		final TextView staffAdress = (TextView) findViewById(R.id.address);
		TextView staffQualification = (TextView) findViewById(R.id.qualification);
		final TextView expertise_text = (TextView) findViewById(R.id.expertise);
		final TextView personnelStat = (TextView) findViewById(R.id.personnel_status);
		final TextView memberNameText = (TextView) findViewById(R.id.member_name);
		final TextView lastVisitText = (TextView) findViewById(R.id.last_visit);
		final TextView attendenceText = (TextView) findViewById(R.id.attendance);
		final FontableButton statusbutton = (FontableButton) findViewById(R.id.confirm_booking);

		// The member name is made clickable here, but onClick has no case for R.id.member_name, so
		// only the separate member_icon opens the details.
		memberNameText.setOnClickListener(this);

		try {
			JSONArray jsonArray = new JSONArray(result);

			// displayFormat yields four dot-separated parts: short day name, two-digit day,
			// two-digit month and two-digit year. dateFormat reads the server's ShiftDate in
			// dd/MM/yyyy form.
			SimpleDateFormat displayFormat = new SimpleDateFormat("EEE.dd.MM.yy");
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

			for (int i = 0; i < jsonArray.length(); i++) {

				// Each array element is read as a string and parsed again, so this works whether
				// the elements are nested objects or JSON text.
				String str = jsonArray.getString(i);
				JSONObject obj = new JSONObject(str);

				String shiftDate = obj.getString("ShiftDate");
				final String shiftType = obj.getString("ShiftType");
				final String shiftStatusString = obj.getString("ShiftStatus");
				String expertise = obj.getString("Expertise");
				String startTime = obj.getString("StTime");
				String endTime = obj.getString("EnTime");

				String address = obj.getString("Area");
				String qualification = obj.getString("QualCode");
				String memberNameString = obj.getString("MbrName");
				// Captured as final so the anonymous address listener below can show this entry's
				// text when tapped.
				final String infection = obj.getString("Infection");

                // Only the exact value "N" (any case) turns the address red and attaches the
                // alert; any other value leaves the address as it is. A listener attached for an
                // earlier entry is not removed if a later entry differs.
                if(obj.getString("SAHCltGaestro") != null && obj.getString("SAHCltGaestro").equalsIgnoreCase("N")) {

                    staffAdress.setTextColor(Color.RED);
                    staffAdress.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            try {
                                C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, infection, "", null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }



				// ShiftStatus is parsed once per comparison; 2 only changes the status label,
				// while 1 and 3 also relabel the main button to the accept-nominated text. The
				// type-based blocks further down run afterwards and replace personnelStat's text
				// for the processing, booked and cancelled kinds.
				if (Integer.parseInt(shiftStatusString) == 2) {
					personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));
					SpannableString shiftStatus = new SpannableString(getResources().getString(R.string.personnel_accepted));
					shiftStatus.setSpan(new UnderlineSpan(), 0, shiftStatus.length(), 0);
					personnelStat.setText(shiftStatus);
				} else if (Integer.parseInt(shiftStatusString) == 1) {
					statusbutton.setText(getResources().getString(R.string.accept_nominated_member));
					personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));
					SpannableString shiftStatus = new SpannableString(getResources().getString(R.string.personnel_nominated));
					shiftStatus.setSpan(new UnderlineSpan(), 0, shiftStatus.length(), 0);
					personnelStat.setText(shiftStatus);
				} else if (Integer.parseInt(shiftStatusString) == 3) {
					statusbutton.setText(getResources().getString(R.string.accept_nominated_member));
					personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));
					SpannableString shiftStatus = new SpannableString(getResources().getString(R.string.personnel_nominated));
					shiftStatus.setSpan(new UnderlineSpan(), 0, shiftStatus.length(), 0);
					personnelStat.setText(shiftStatus);
				}
				// A missing LastVisit key shows "-"; a present but empty or "null" value is turned
				// into "-" by checkIsBlank.
				if (obj.has("LastVisit")) {
					lastVisitText.setText(checkIsBlank(obj.getString("LastVisit")));
				} else {
					lastVisitText.setText("-");
				}

				// The space is prepended before checkIsBlank, so the checked text is never empty
				// or "null": an empty value shows " " and a JSON null shows " null" rather than
				// "-". A missing key shows " 0".
				if (obj.has("Attendence")) {
					attendenceText.setText(checkIsBlank(" " + obj.getString("Attendence")));
				} else {
					attendenceText.setText(" 0");
				}

				String[] dayDate = null;

				// If ShiftDate does not parse, dayDate stays null and the setText below throws,
				// which the outer catch logs, so the address, qualification, expertise, member
				// name and status-type fields for that entry are not set.
				try {
					Date date = dateFormat.parse(shiftDate);
					// Collapsing a doubled dot keeps the split at four parts, for example when a
					// locale's short day name itself ends in a dot.
					if (date != null && displayFormat.format(date).contains("..")) {
						dayDate = displayFormat.format(date).replace("..", ".").split("\\.");
					} else {
						dayDate = displayFormat.format(date).split("\\.");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Uses parts 0, 2 and 1 in that order: day name, month (converted by
				// returnMonthName from its two-digit number) and day, followed by the times and
				// the ShiftType.
				day.setText(dayDate[0] + " " + C4UProfessionalsHelper.returnMonthName(dayDate[2]) + " " + dayDate[1] + "  " + startTime + " - " + endTime
						+ "  " + shiftType);
				staffAdress.setText(checkIsBlank(address));
				staffQualification.setText(checkIsBlank(qualification));
				expertise_text.setText(checkIsBlank(expertise));

				// A member name of "0" always shows "-". For the processing kind, ShiftStatus 7
				// also shows "-"; the cancelled kind always shows "-"; every other case shows the
				// name with blanks replaced by "-".
				if (memberNameString.equals("0")) {
					memberNameText.setText("-");
				} else if (type.equals(getResources().getString(R.string.processing))) {
					if (Integer.parseInt(shiftStatusString) == 7) {
						memberNameText.setText("-");
					} else {
						memberNameText.setText(checkIsBlank(memberNameString));
					}
				} else if (type.equals(getResources().getString(R.string.cancelled))) {
					memberNameText.setText("-");
				} else {
					memberNameText.setText(checkIsBlank(memberNameString));
				}

				// The icon is only ever made visible here, never hidden again, and it gets its
				// listener at the same time.
				if(memberNameText.getText() != null && !memberNameText.getText().equals("") && !memberNameText.getText().equals("-")) {
					findViewById(R.id.member_icon).setVisibility(View.VISIBLE);
					findViewById(R.id.member_icon).setOnClickListener(this);
				}

				// Processing and booked hide the bottom buttons and turn the main button into the
				// pink cancel button, overriding any accept label set from ShiftStatus above. For
				// the action kind neither block runs, so the ShiftStatus labels stay.
				if (type.equals(getResources().getString(R.string.processing))) {
					findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);
					SpannableString shiftStatus = new SpannableString(getResources().getString(R.string.shift_under_process));
					shiftStatus.setSpan(new UnderlineSpan(), 0, shiftStatus.length(), 0);
					personnelStat.setText(shiftStatus);
					personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));

					statusbutton.setText(getResources().getString(R.string.cancel_Shift));
					statusbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pink_background));

				} else if (type.equals(getResources().getString(R.string.booked))) {
					findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);
					SpannableString shiftStatus = new SpannableString(getResources().getString(R.string.shift_booked));
					shiftStatus.setSpan(new UnderlineSpan(), 0, shiftStatus.length(), 0);
					personnelStat.setText(shiftStatus);
					personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));

					statusbutton.setText(getResources().getString(R.string.cancel_Shift));
					statusbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pink_background));

				}

				// Runs independently of the if/else-if above; for cancelled it replaces the status
				// text and hides the bottom buttons.
				if (type.equals(getResources().getString(R.string.cancelled))) {
					SpannableString shiftStatus = new SpannableString(getResources().getString(R.string.shift_has_cancelled));
					shiftStatus.setSpan(new UnderlineSpan(), 0, shiftStatus.length(), 0);
					personnelStat.setText(shiftStatus);
					personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));

					// ShiftStatus 8 removes the main button entirely, so a cancelled shift with
					// that status cannot be re-instated from this screen.
					if (Integer.parseInt(shiftStatusString) == 8) {
						statusbutton.setVisibility(View.GONE);
					}

					findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires confirm_booking and reject to onClick and gives them defaults for the shift kind
	 * before any data arrives. The main button starts as the green accept-and-book button;
	 * processing and booked switch it to the pink cancel button, and cancelled to the blue
	 * re-instate button. The action kind keeps the default and leaves the bottom buttons visible,
	 * so reject stays reachable only there.
	 */
	protected void setScreenType(String type) {
		final TextView personnelStat = (TextView) findViewById(R.id.personnel_status);
		final FontableButton statusbutton = (FontableButton) findViewById(R.id.confirm_booking);
		final FontableButton reject = (FontableButton) findViewById(R.id.reject);

		statusbutton.setOnClickListener(this);
		reject.setOnClickListener(this);

		// onClick compares this label against R.string.cancel_Shift and R.string.reinstate_shift,
		// so the accept label falls through to a direct UPDATE request.
		statusbutton.setText(getResources().getString(R.string.accept_member_book_shift));
		statusbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttons_green_background));

		if (type.equals(getResources().getString(R.string.processing))) {
			findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);
			// Cleared so no status text shows until getAndSetData writes one for this kind.
			personnelStat.setText("");
			personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));
			statusbutton.setText(getResources().getString(R.string.cancel_Shift));
			statusbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pink_background));

		} else if (type.equals(getResources().getString(R.string.booked))) {
			findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);
			statusbutton.setText(getResources().getString(R.string.cancel_Shift));
			statusbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pink_background));

		} else if (type.equals(getResources().getString(R.string.cancelled))) {
			findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);
			personnelStat.setText("");
			personnelStat.setTextColor(getResources().getColor(R.color.text_orange_color));
			statusbutton.setText(getResources().getString(R.string.reinstate_shift));
			statusbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_blue));

		}

	}

	/**
	 * Builds and shows one member-details dialog for every object in the JSON array text result,
	 * so an array of two members opens two dialogs. context must be an Activity because it is cast
	 * to one to get the inflater; any other Context type throws ClassCastException, which is not
	 * caught here. A missing key throws JSONException, which is logged and stops the remaining
	 * entries.
	 */
	public static void parseMemberInfo(String result, final Context context) {

		try {
			JSONArray jsonArray = new JSONArray(result);

			for (int i = 0; i < jsonArray.length(); i++) {

				String str = jsonArray.getString(i);
				JSONObject obj = new JSONObject(str);

				String memberName = obj.getString("MbrName");
				String registratinNo = obj.getString("MbrHAHPRANo");
				String policeReferance = obj.getString("PoliceReference");
				String expertise_text = obj.getString("Expertise");
				String nationlly = obj.getString("Nationality");
				String yearofExp = obj.getString("YrsOfExp");
				String qlifications = obj.getString("Qualification");
				String lastVisitd = obj.getString("LastWkdDate");
				String distncee = obj.getString("Distance");
				String phoneNo = obj.getString("MbrHMobileNo");

				// Wraps the context in the app theme so the dialog uses the app's styling rather
				// than the caller's.
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();

				View layout = inflater.inflate(R.layout.member_details_prof, null);

				TextView nation = (TextView) layout.findViewById(R.id.nationality_value);
				TextView policeRef = (TextView) layout.findViewById(R.id.police_ref_value);
				TextView reg = (TextView) layout.findViewById(R.id.reg_value);
				TextView expertise = (TextView) layout.findViewById(R.id.expertise_value);
				TextView qlification = (TextView) layout.findViewById(R.id.qualification_value);
				TextView yearsofExperience = (TextView) layout.findViewById(R.id.year_of_exp_value);
				TextView lastVisit = (TextView) layout.findViewById(R.id.last_Visit_value);
				TextView distance = (TextView) layout.findViewById(R.id.distance_value);
				TextView phone = (TextView) layout.findViewById(R.id.phone_value);

				nation.setText(checkIsBlank(nationlly));
				policeRef.setText(checkIsBlank(policeReferance));
				reg.setText(checkIsBlank(registratinNo));
				expertise.setText(checkIsBlank(expertise_text));
				yearsofExperience.setText(checkIsBlank(yearofExp));
				lastVisit.setText(checkIsBlank(lastVisitd));
				// These three values are set without checkIsBlank, so an empty value shows as
				// empty and a JSON null shows the text "null" instead of "-".
				qlification.setText(qlifications);
				distance.setText(distncee);
				phone.setText(phoneNo);

				// The member name is trimmed for the title; the dialog can also be dismissed with
				// back, since it is cancelable.
				builder.setTitle(memberName.trim()).setCancelable(true).setView(layout).setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns "-" for null, the literal text "null" (which org.json's getString yields for a JSON
	 * null) or an empty string, and returns any other text unchanged. Whitespace-only text such as
	 * " " is returned as is.
	 */
	public static String checkIsBlank(String textToCheck) {

		if (textToCheck == null || textToCheck.equals("null") || textToCheck.equals("")) {
			return "-";
		}

		return textToCheck;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Shows a confirmation dialog whose wording depends on type and whose positive button sends
	 * the request. isAction picks which action goes to updateShiftApi: true sends CANCEL when type
	 * is CANCEL and REJECT otherwise, while false always sends UPDATE whatever type is. The shift
	 * kind passed on is always the Intent's selection_Type.
	 */
	protected void showAlert(final String type, final boolean isAction) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme));
		String pos;
		String neg;
		String message;
		builder.setTitle(getResources().getString(R.string.attention_title)).setCancelable(true);

		// CANCEL is checked first; REINSTATE and UPDATE share the same text, so any other type
		// that matches neither falls to the reject wording.
		if(type.equals(CANCEL)) {
			pos = getResources().getString(R.string.yes);
			message = "Are you sure you want to cancel this Shift?";
			neg = "No";
		} else if(type.equals(REINSTATE)) {
			pos = "Yes";
			message = "Would you like to re-instate this shift?";
			neg = "No";
		} else {
			pos = "Reject";
			message = "You have opted to Reject nominated personnel. Please choose Reject to confirm your selection.";
			neg = "Back";
		}

		builder.setMessage(message);
		builder.setPositiveButton(pos, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Connectivity is checked only when the user confirms, not when the dialog opens.
				if(WebServiceHelper.checkInternetConnection(ActionDetailScreen.this)) {
					if (isAction) {
						if (type.equals(CANCEL)) {
							updateShiftApi(getIntent().getStringExtra("selection_Type"), CANCEL);
						} else {
							updateShiftApi(getIntent().getStringExtra("selection_Type"), REJECT);
						}
					} else {
						updateShiftApi(getIntent().getStringExtra("selection_Type"), UPDATE);
					}
				} else {
                    C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getResources().getString(R.string.internet_connection));
				}
				// The dialog is closed whether or not a request was started.
				dialog.cancel();
			}
		});
		builder.setNegativeButton(neg, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Picks the details endpoint for type, shows a progress dialog and enqueues the call; the
	 * callback maps the status code to an outcome and always dismisses the dialog. type must equal
	 * one of the four shift-kind resource strings, otherwise call stays null and enqueue throws a
	 * NullPointerException. client must be non-null, since every branch reads its id.
	 */
	private void getDataApi(final String type) {
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(ActionDetailScreen.this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();

		// construct retrofit and make api call
		gitAPI apiService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
		// SplashActivity.appServiceLink is used as the base URL with a trailing slash added.
		Call<ArrayList<CommonDataModel>> call = null;

		if (type.equals(getResources().getString(R.string.action))) {
			call = apiService.appProfShiftActionDetailsApi(getIntent().getStringExtra("Shift_ID"),
					getIntent().getStringExtra("Member_ID"), client.getClientId());
		} else if (type.equals(getResources().getString(R.string.booked))) {
			// A Member_ID of "0" means there is no member, so the booked kind uses the endpoint
			// that takes only the shift and client ids. Member_ID must be present for booked,
			// since equals is called on it.
			if (!getIntent().getStringExtra("Member_ID").equals("0")) {
                call = apiService.appProfShiftBookedDetailsApi(getIntent().getStringExtra("Shift_ID"),
                        getIntent().getStringExtra("Member_ID"), client.getClientId());
			} else {
                call = apiService.appProfShiftBookedDetailsNoMemberApi(getIntent().getStringExtra("Shift_ID"), client.getClientId());
			}
		} else if (type.equals(getResources().getString(R.string.processing))) {
			call = apiService.appProfShiftProcessDetailsApi(getIntent().getStringExtra("Shift_ID"), client.getClientId());
		} else if (type.equals(getResources().getString(R.string.cancelled))) {
			call = apiService.appProfShiftCancelDetailsApi(getIntent().getStringExtra("Shift_ID"), client.getClientId());
		}

		// Only HTTP 200 is parsed. The first list element carries both the status and the details
		// text; an empty list or a null body throws inside the try, which shows the generic error
		// toast.
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

				if (response.code() == 200) {
					try {

						// 0 means success, FileConstants.MESSAGE_ACTIVITY_CONSTANT opens the
						// message screen with the server's text and title, -4 closes this screen,
						// and any other code shows the server's message as a toast.
						int statusCode = response.body().get(0).getStatus();

						if (statusCode == 0) {

							String results = null;

							// The details field read must match the same type used to pick the
							// endpoint; for an unmatched type results stays null and
							// getAndSetData's JSONArray constructor fails inside its own catch.
							if (type.equals(getResources().getString(R.string.action))) {
								results = response.body().get(0).getActinDetails();
							} else if (type.equals(getResources().getString(R.string.booked))) {
								results = response.body().get(0).getBookedDetails();
							} else if (type.equals(getResources().getString(R.string.processing))) {
								results = response.body().get(0).getProcessDetails();
							} else if (type.equals(getResources().getString(R.string.cancelled))) {
								results = response.body().get(0).getCancelDetails();
							}

							getAndSetData(results, type);

						} else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(ActionDetailScreen.this, message, title);
						} else if (statusCode == -4) {
							// Returns RESULT_OK with a "lock" extra set to true, telling the
							// caller that the details could not be loaded for this reason, and
							// closes the screen.
							Intent intent = new Intent();
							intent.putExtra("lock", true);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(ActionDetailScreen.this, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getString(R.string.server_connection_error));
				}
				// Runs after every 200 and non-200 outcome, including the exception path, so the
				// dialog never stays open after a response.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// A transport failure with no HTTP response ends here with a connection-error
				// toast.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getString(R.string.internet_connection_error));
			}
		});
	}

	/**
	 * Sends the change for this shift and, on status 0, closes the screen with RESULT_OK. action
	 * is only read for the action kind, where it picks the confirm, reject or update endpoint; the
	 * other kinds ignore it. The professional id comes from the "C4U_PROFESSIONAL_PREFERNCE"
	 * preferences and is sent as an empty string if never stored. As in getDataApi, an unmatched
	 * type leaves call null and enqueue throws.
	 */
	private void updateShiftApi(final String type, final String action) {
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(ActionDetailScreen.this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();

		// construct retrofit and make api call
		gitAPI apiService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
		Call<ArrayList<CommonDataModel>> call = null;

		if (type.equals(getResources().getString(R.string.action))) {
			// For the action kind, CANCEL maps to the confirm-booked endpoint and anything other
			// than CANCEL or REJECT, including UPDATE, to the update endpoint.
			if(action.equals(CANCEL)) {
                call = apiService.appProfConfirmBookedShiftApi(getIntent().getStringExtra("Shift_ID"),
                        getIntent().getStringExtra("Member_ID"), client.getClientId(),
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
			} else if(action.equals(REJECT)) {
                call = apiService.appProfRejectPersonellApi(getIntent().getStringExtra("Shift_ID"),
                        getIntent().getStringExtra("Member_ID"), client.getClientId(),
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
			} else {
                call = apiService.appProfUpdateActionShiftApi(getIntent().getStringExtra("Shift_ID"),
                        getIntent().getStringExtra("Member_ID"), client.getClientId(),
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
			}
		} else if (type.equals(getResources().getString(R.string.booked))) {
            call = apiService.appProfUpdateBookedShiftApi(getIntent().getStringExtra("Shift_ID"), getIntent().getStringExtra("Member_ID"),
                    client.getClientId(), getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
		} else if (type.equals(getResources().getString(R.string.processing))) {
            // The processing kind sends only the shift id and professional id, without Member_ID
            // or the client id.
            call = apiService.appProfUpdateProcessShiftApi(getIntent().getStringExtra("Shift_ID"),
                    getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
		} else if (type.equals(getResources().getString(R.string.cancelled))) {
            call = apiService.appProfUpdateCancelShiftApi(getIntent().getStringExtra("Shift_ID"), client.getClientId(),
                    getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
		}

		// Same response handling shape as getDataApi, with extra status codes: -4 and -5 show
		// alerts and keep the screen open, while -6 shows an alert whose button closes the screen
		// with RESULT_OK.
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

				if (response.code() == 200) {
					try {

						int statusCode = response.body().get(0).getStatus();

						if (statusCode == 0) {

							// No result Intent is attached, so callers only see RESULT_OK without
							// the "lock" extra used by getDataApi.
							setResult(RESULT_OK);
							finish();

						} else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(ActionDetailScreen.this, message, title);
						} else if (statusCode == -4) {
                            // Unlike getDataApi, -4 here leaves the screen open and only shows the
                            // fixed message so the user can retry.
                            C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, "This shift has been locked by Agency.Please try again.", "Access Denied !!", null);
						} else if (statusCode == -5) {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, message, getResources().getString(R.string.attention_title), null);
						} else if (statusCode == -6) {
							// The screen is only finished when the user presses the alert's
							// button, not as soon as the response arrives.
							C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, getResources().getString(R.string.released_update), getResources().getString(R.string.access_denied_title), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setResult(RESULT_OK);
									finish();
								}
							});
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(ActionDetailScreen.this, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getString(R.string.server_connection_error));
				}
				// The progress dialog is dismissed in every path after a response, including after
				// the screen has been asked to finish.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(ActionDetailScreen.this, getString(R.string.internet_connection_error));
			}
		});

	}

	/**
	 * Requests the member's details and shows them through parseMemberInfo. It uses the context
	 * and client passed in rather than the activity's fields; the client parameter hides the field
	 * of the same name. context must be an Activity for parseMemberInfo to inflate its dialog.
	 */
	public void getMemberDetailsApi(final Context context, final String memberId, final Client client) {

		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(context, context.getResources().getString(R.string.loading_dialog));
		progressDialog.show();

		// construct retrofit and make api call
		gitAPI apiService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
		// client must be non-null, since its id is read before the call is built.
		Call<ArrayList<CommonDataModel>> call = apiService.getMemberDetailsApi(memberId, client.getClientId());

		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

				if (response.code() == 200) {
					try {

						int statusCode = response.body().get(0).getStatus();

						if (statusCode == 0) {

							// MbrDtl is expected to be JSON array text; parseMemberInfo opens one
							// dialog per element.
							parseMemberInfo(response.body().get(0).getMbrDtl(), context);

						} else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
							String message = response.body().get(0).getMessage();
							String title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(context, message, title);
						} else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(context, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(context, context.getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(context, context.getString(R.string.server_connection_error));
				}
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(context, context.getString(R.string.internet_connection_error));
			}
		});

	}

	/**
	 * AsyncTask form of getDataApi: it calls the details endpoint through WebServiceHelper on a
	 * background thread and handles the JSON reply on the UI thread. The reply is kept in the
	 * response field and doInBackground always returns "", so onPostExecute ignores its argument
	 * and reads the field. As an inner class it reads the activity's Intent, resources and client
	 * directly.
	 */
	private class GetData extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;
		/**
		 * Stays null when no branch matched or the request threw, in which case onPostExecute
		 * skips everything except dismissing the dialog.
		 */
		String response = null;
		private Context ctx;
		private String type;

		GetData(Context ctx, String type) {
			this.ctx = ctx;
			this.type = type;
		}

		/**
		 * Shows the progress dialog on the UI thread before the request starts; a failure here is
		 * only logged and leaves progressDialog null.
		 */
		@Override
		protected void onPreExecute() {

			try {

				progressDialog = C4UProfessionalsHelper.progressDialog(ctx, getResources().getString(R.string.loading_dialog));
				progressDialog.show();

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}

		}

		@Override
		protected String doInBackground(Void... path) {

			try {

				Map<String, String> params = new HashMap<String, String>();

				try {

					if (type.equals(getResources().getString(R.string.action))) {
						response = WebServiceHelper.executeWebService((ApplicationConstants.GET_ACTION_DETAIL + "/" + getIntent().getStringExtra("Shift_ID") + "/"
								+ getIntent().getStringExtra("Member_ID") + "/" + client.getClientId()), params, ctx);
					} else if (type.equals(getResources().getString(R.string.booked))) {
						// Same rule as getDataApi: a Member_ID of "0" omits the member segment,
						// giving a shorter path of shift id then client id.
						if (!getIntent().getStringExtra("Member_ID").equals("0")) {
                            response = WebServiceHelper.executeWebService((ApplicationConstants.GET_BOOKED_SHIFT_DETAIL + "/" + getIntent().getStringExtra("Shift_ID")
                                                                                    + "/" + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId()), params, ctx);
						} else {
                            response = WebServiceHelper.executeWebService((ApplicationConstants.GET_BOOKED_SHIFT_DETAIL + "/" + getIntent().getStringExtra("Shift_ID")
                                                                                    + "/" + client.getClientId()), params, ctx);
						}
					} else if (type.equals(getResources().getString(R.string.processing))) {
                        response = WebServiceHelper.executeWebService((ApplicationConstants.GET_PROCESSED_SHIFT_DETAIL + "/" + getIntent().getStringExtra("Shift_ID") + "/" + client.getClientId()),
                                                                                params, ctx);
					} else if (type.equals(getResources().getString(R.string.cancelled))) {
                        response = WebServiceHelper.executeWebService((ApplicationConstants.GET_CANCELLED_SHIFT_DETAIL + "/" + getIntent().getStringExtra("Shift_ID") + "/"
                                                                                + client.getClientId()), params, ctx);
					}

				} catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			return "";

		}

		/**
		 * Reads Status from the reply object and follows the same outcomes as getDataApi, taking
		 * the details text from the key named after the shift kind. Only JSONException is caught;
		 * the dialog is dismissed afterwards in every case that does not throw something else.
		 */
		@Override
        public void onPostExecute(String result) {
			try {
				if (response != null) {
					JSONObject jObject = new JSONObject(response);
					int responseCode = jObject.getInt("Status");
					if (responseCode == 0) {
                        String results = null;
						if (type.equals(getResources().getString(R.string.action))) {
							results = jObject.getString("ActinDetails");
						} else if (type.equals(getResources().getString(R.string.booked))) {
							results = jObject.getString("BookedDetails");
						} else if (type.equals(getResources().getString(R.string.processing))) {
							results = jObject.getString("ProcessDetails");
						} else if (type.equals(getResources().getString(R.string.cancelled))) {
							results = jObject.getString("CancelDetails");
						}
						getAndSetData(results, type);

					} else if (responseCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String mesg = jObject.getString("Message");
						// Both the text and the title passed to loadMessageActivity are read from
						// the "Message" key.
						String titl = jObject.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ctx, mesg, titl);
					} else if (responseCode == -4) {
						// Same result as getDataApi's -4 branch: RESULT_OK with a "lock" extra set
						// to true, then the screen closes.
						Intent intent = new Intent();
						intent.putExtra("lock", true);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						String message = jObject.getString("Message");
						C4UProfessionalsHelper.showToast(ctx, message);

					}

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);

		}

	}

	/**
	 * AsyncTask form of updateShiftApi. The action tag is passed as the first argument to execute
	 * and read as path[0], but only for the action kind; the other kinds ignore it. The reply is
	 * stored in the response field and handled in onPostExecute with the same status-code outcomes
	 * as updateShiftApi.
	 */
	private class UpdateShift extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;
		String response = null;
		private Context ctx;
		private String type;

		UpdateShift(Context ctx, String type) {
			this.ctx = ctx;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {

			try {

				progressDialog = C4UProfessionalsHelper.progressDialog(ctx, getResources().getString(R.string.loading_dialog));
				progressDialog.show();

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}

		}

		@Override
		protected String doInBackground(String... path) {

			try {

				Map<String, String> params = new HashMap<String, String>();

				try {
					if (type.equals(getResources().getString(R.string.action))) {
						// path must hold at least one element when type is the action kind, or
						// this throws; the exception is caught and logged, and response stays
						// null.
						String action = path[0];
						if (action.equals(CANCEL)) {
                            response = WebServiceHelper.executeWebService((ApplicationConstants.CONFIRM_ATION_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/"
                                                                                    + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId()
                                                                                    + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE)
                                                                                    .getString("PROFESSIONAL_ID", "")), params, ctx);
						} else if (action.equals(REJECT)) {
							response = WebServiceHelper.executeWebService(
									(ApplicationConstants.REJECT_ATION_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/"
											+ getIntent().getStringExtra("Member_ID") + "/" + client.getClientId() + "/" + getSharedPreferences(
											"C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", "")), params, ctx);
						} else {
							response = WebServiceHelper.executeWebService(
									(ApplicationConstants.UPDATE_ATION_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/"
											+ getIntent().getStringExtra("Member_ID") + "/" + client.getClientId() + "/" + getSharedPreferences(
											"C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", "")), params, ctx);
						}
					} else if (type.equals(getResources().getString(R.string.booked))) {
                        response = WebServiceHelper.executeWebService((ApplicationConstants.UPDATE_BOOKED_SHIFT + "/" + getIntent().getStringExtra("Shift_ID")
                                                                                + "/" + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId()
                                                                                + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE)
                                                                                .getString("PROFESSIONAL_ID", "")), params, ctx);
					} else if (type.equals(getResources().getString(R.string.processing))) {
                        response = WebServiceHelper.executeWebService((ApplicationConstants.UPDATE_PROCESSING_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/"
                                                                                + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE)
                                                                                .getString("PROFESSIONAL_ID", "")), params, ctx);
					} else if (type.equals(getResources().getString(R.string.cancelled))) {
                        response = WebServiceHelper.executeWebService((ApplicationConstants.UPDATE_CANCELLED_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/"
                                                                                + client.getClientId() + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                                                                                                                    MODE_PRIVATE).getString(
																			   "PROFESSIONAL_ID", "")), params, ctx);
					}

				} catch (Exception e) {
					Log.d("", "" + e.getMessage());
				}

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}
			// The return value is unused; onPostExecute works from the response field instead.
			return "";

		}

		@Override
		public void onPostExecute(String result) {
			try {
				if (response != null) {
					JSONObject jObject = new JSONObject(response);
					int responseCode = jObject.getInt("Status");
					if (responseCode == 0) {
						// Status 0 closes the screen with RESULT_OK; -4, -5 and -6 behave as in
						// updateShiftApi, and the message-screen branch reads both text and title
						// from "Message".
						setResult(RESULT_OK);
						finish();
					} else if (responseCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String mesg = jObject.getString("Message");
						String titl = jObject.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ctx, mesg, titl);
					} else if (responseCode == -4) {
						C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, "This shift has been locked by Agency.Please try again.", "Access Denied !!", null);
					} else if (responseCode == -5) {
						String message = jObject.getString("Message");
						C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, message, getResources().getString(R.string.attention_title), null);
					} else if (responseCode == -6) {
						C4UProfessionalsHelper.showAlert(ActionDetailScreen.this, true, false, getResources().getString(R.string.released_update), getResources().getString(R.string.access_denied_title),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setResult(RESULT_OK);
										finish();
									}
								});
					} else {
						String message = jObject.getString("Message");
						C4UProfessionalsHelper.showToast(ctx, message);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Reached whenever the JSON handling finishes or throws JSONException, so the dialog
			// is dismissed after a malformed reply too.
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}
	}

	/**
	 * Static so it can run from any Activity: it takes the context, member id and client
	 * explicitly instead of reading the activity's fields. It fetches the member details and
	 * passes the MbrDtl text to parseMemberInfo, so ctx must be an Activity.
	 */
	public static class GetMemberDetails extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;
		private String response = null;
		private Context ctx;
		private Client client;
		private String memberID;

		/**
		 * Package-private constructor; the caller supplies all request values because a static
		 * nested class has no outer instance to read them from.
		 */
		GetMemberDetails(Context ctx, String memberID, Client client) {
			this.ctx = ctx;
			this.client = client;
			this.memberID = memberID;
		}

		@Override
		protected void onPreExecute() {

			try {

				progressDialog = C4UProfessionalsHelper.progressDialog(ctx, ctx.getResources().getString(R.string.loading_dialog));
				progressDialog.show();

			} catch (Exception e) {
				Log.d("", "" + e.getMessage());
			}

		}

		@Override
		protected String doInBackground(Void... path) {

			try {

				Map<String, String> params = new HashMap<String, String>();

				try {
                    // The path is the member-detail constant, then the member id, then the client
                    // id; client must be non-null, and a failure here is logged and leaves
                    // response null.
                    response = WebServiceHelper.executeWebService(ApplicationConstants.GET_MEMBER_DETAIL + "/" + memberID + "/" + client.getClientId(), params, ctx);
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

				// A null response means the request failed or never ran; then only the dialog is
				// dismissed and nothing is shown.
				if (response != null) {
					JSONObject jObject = new JSONObject(response);
					int responseCode = jObject.getInt("Status");
					if (responseCode == 0) {
						// On status 0 the MbrDtl array text is handed to parseMemberInfo, which
						// opens one dialog per member; there is no -4 branch, so other codes show
						// the server's message as a toast.
						parseMemberInfo(jObject.getString("MbrDtl"), ctx);

					} else if (responseCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
						String mesg = jObject.getString("Message");
						String titl = jObject.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ctx, mesg, titl);
					} else {
						String message = jObject.getString("Message");
						C4UProfessionalsHelper.showToast(ctx, message);
					}

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Dismissed after both the success and the error outcomes, and after a JSONException
			// has been logged.
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
		}



	}

}
