package com.ixnevel.c4uprofessionals.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.adapters.DescriptionAdapter;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.model.PersonalDetails;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.ProfessionalJsonLocator;

import java.util.regex.Pattern;

/**
 * Screen for entering the personal details of a professional being created: the names, the e-mail
 * address the login details are sent to, the gender and the designation. It reads and writes the
 * shared ProfessionalJsonLocator instance. Done replaces its PersonalDetails and returns RESULT_OK
 * with "refresh" set to true.
 */
public class PersonalDetailProfessional extends SlidingFragmentActivity
		implements WebServiceJsonInterface, View.OnClickListener {
	private DescriptionAdapter designationAdapter;
	private Spinner genderSpinner, designationspinner;
	private EditText fistNameEdit, lastNameEdit, preferrdNameEdit, emailEdit;

	private ProfessionalJsonLocator professionalJsonLocator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldetailprofessional);
		professionalJsonLocator = ProfessionalJsonLocator.getInstance();
		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		genderSpinner = (Spinner) findViewById(R.id.spinner1);
		designationspinner = (Spinner) findViewById(R.id.designation_Spinner);
		fistNameEdit = (EditText) findViewById(R.id.first_name_edit);
		lastNameEdit = (EditText) findViewById(R.id.last_name_edit);
		preferrdNameEdit = (EditText) findViewById(R.id.preferred_name_edit);
		emailEdit = (EditText) findViewById(R.id.email_edit);

		FontableTextView leftnavTExt, title, doneBtn;
		leftnavTExt = (FontableTextView) findViewById(R.id.left_nav);
		title = (FontableTextView) findViewById(R.id.title1);
		title.setText(getResources().getString(R.string.personal_details));
		doneBtn = (FontableTextView) findViewById(R.id.done_button);
		doneBtn.setText(getResources().getString(R.string.done));
		doneBtn.setTextColor(getResources().getColor(R.color.done_text_blue_color));
		leftnavTExt.setText(getResources().getString(R.string.back_button));
		leftnavTExt.setOnClickListener(this);
		doneBtn.setOnClickListener(this);

		// The designations were loaded by CreateProfessional (GetAppProfDetail); index 0 is the
		// "Select Designation" placeholder with an empty id.
		designationAdapter = new DescriptionAdapter(professionalJsonLocator.getDesignationList(), this);
		designationspinner.setAdapter(designationAdapter);

		PersonalDetails personalDetails = professionalJsonLocator.getPersonalDetails();
		if (personalDetails != null) {
			fistNameEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getFirstName()));
			lastNameEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getLastName()));
			preferrdNameEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getPreferredName()));
			emailEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getEmail()));
			// M, F and N are the codes written by Done below, in the same table as on the
			// Personal Details screen.
			if ("M".equals(personalDetails.getGender())) {
				genderSpinner.setSelection(0);
			} else if ("F".equals(personalDetails.getGender())) {
				genderSpinner.setSelection(1);
			} else if ("N".equals(personalDetails.getGender())) {
				genderSpinner.setSelection(2);
			}
			if (personalDetails.getDesignationID() != null && !personalDetails.getDesignationID().equals("")) {
				// indexOf compares by Expertise.equals against a probe built from the saved id.
				int selectedIndex = professionalJsonLocator.getDesignationList().indexOf(
						new Expertise(personalDetails.getDesignationID(), ""));
				if (selectedIndex != -1) {
					designationspinner.setSelection(selectedIndex);
				}
			}
		}

		designationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the adapter's selected position in step with the spinner.
				designationAdapter.setSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		fistNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit drops the red border and error that Done sets on an empty first name.
				fistNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
				fistNameEdit.setError(null);
				if (s != null && s.length() == 0)
					fistNameEdit.setHint(getResources().getString(R.string.first_name));
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_nav:
				finish();
				break;
			case R.id.done_button:
				// Same checks as the Personal Details screen: the first name is mandatory, and no
				// name may hold a character other than a letter, digit, space or double quote. The
				// e-mail address is mandatory too, since the login details are sent to it.
				if (fistNameEdit.getText() == null || fistNameEdit.getText().toString().equals("")) {
					fistNameEdit.setBackgroundDrawable(
							getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
					fistNameEdit.setError("First Name is mandatory.");
					return;
				}
				if (emailEdit.getText().toString().trim().equals("")) {
					emailEdit.setBackgroundDrawable(
							getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
					return;
				}
				Pattern p = Pattern.compile("[^A-Za-z0-9\" \"]");
				if (p.matcher(fistNameEdit.getText().toString()).find()) {
					fistNameEdit.setError("Special characters not allowed.");
					return;
				} else if (p.matcher(lastNameEdit.getText().toString()).find()) {
					lastNameEdit.setError("Special characters not allowed.");
					return;
				} else if (p.matcher(preferrdNameEdit.getText().toString()).find()) {
					preferrdNameEdit.setError("Special characters not allowed.");
					return;
				}

				// The gender spinner's rows 0, 1 and 2 give M, F and N, as on the Personal Details
				// screen.
				String gender;
				if (genderSpinner.getSelectedItemId() == 0) {
					gender = "M";
				} else if (genderSpinner.getSelectedItemId() == 1) {
					gender = "F";
				} else {
					gender = "N";
				}

				// The placeholder row (position 0) or no selection stores an empty designation.
				String designationId = "", designationName = "";
				if (designationspinner.getSelectedItem() != null
						&& designationspinner.getSelectedItemPosition() != 0
						&& designationspinner.getSelectedItemPosition() != -1) {
					Expertise designation = professionalJsonLocator.getDesignationList()
							.get(designationspinner.getSelectedItemPosition());
					designationId = designation.getExpetiseID();
					designationName = designation.getDescription();
				}

				// Builds a fresh PersonalDetails. The id is not known yet, so it is left empty;
				// CreateProfessional sends no qualification.
				professionalJsonLocator.setPersonalDetails(new PersonalDetails("",
						fistNameEdit.getText().toString(), lastNameEdit.getText().toString(), gender,
						designationId, emailEdit.getText().toString().trim(), preferrdNameEdit.getText().toString(),
						designationName, ""));

				Intent intent = new Intent();
				// The "refresh" extra tells the calling screen to reload the personal details.
				intent.putExtra("refresh", true);
				setResult(RESULT_OK, intent);

				finish();

				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LeftNavigationMenuFragment.currentsel = "";
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on every touch, then dispatches as usual.
		C4UProfessionalsHelper.hide_keyboard(this);
		return super.dispatchTouchEvent(event);
	}
}
