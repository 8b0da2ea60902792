/*
 * An activity screen for editing one phone contact: contact type, number, contact preference, an
 * early and late call-window time, and SMS opt-in. onCreate wires the views, fills both spinners
 * and preloads any ContactDetail already held by the ProfessionalJsonLocator singleton. onClick
 * then drives the time pickers, back navigation and the done action. The earlyTime and lateTime
 * fields are shared between the pickers, which write them, and done, which reads them. Done checks
 * that a number and a real contact type are present, stores a new ContactDetail back on the
 * locator, and returns RESULT_OK with a "refresh" extra before finishing.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ixnevel.c4uprofessionals.model.ContactDetail;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.ProfessionalJsonLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A sliding-menu activity that also listens for its own button clicks; all click handling is
 * routed through the single onClick switch below.
 */
public class PhoneDetailsProfessional extends SlidingFragmentActivity
        implements WebServiceJsonInterface, View.OnClickListener {
    /**
     * The preference adapter works over contactPrefernceList, and the type adapter works over the
     * locator's contact type list; spinner positions index directly into those lists.
     */
    private GeneralAdapter contactPrefernceAdapter;
    private DescriptionAdapter contactTypeAdapter;
    private List<String> contactPrefernceList;
    private Spinner contactPrefrenceSpinner, contactTypeSpinner;
    private ContactDetail contactDetails;

    private ProfessionalJsonLocator professionalJsonLocator;
    /**
     * Times are held as "HH:mm" strings set by the pickers. They are reset to null when a picker
     * is cancelled and passed through ISnull before being saved.
     */
    private String earlyTime, lateTime;
    /**
     * Kept as a field because the text watcher and the done handler both read and change it after
     * onCreate returns.
     */
    private EditText contactnumberEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonedetailsprofessional);
        professionalJsonLocator = ProfessionalJsonLocator.getInstance();
        LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
        contactPrefrenceSpinner = (Spinner) findViewById(R.id.contact_prefernce_Spinner);
        contactTypeSpinner = (Spinner) findViewById(R.id.contact_type_Spinner);
        FontableButton earlyTimeBtn, lateTimeBtn;
        earlyTimeBtn = (FontableButton) findViewById(R.id.early_time);
        lateTimeBtn = (FontableButton) findViewById(R.id.late_Time);
        earlyTimeBtn.setOnClickListener(this);
        lateTimeBtn.setOnClickListener(this);

        contactnumberEdit = (EditText) findViewById(R.id.contact_number_edit);
        FontableTextView leftnavTExt, title, doneBtn;
        leftnavTExt = (FontableTextView) findViewById(R.id.left_nav);
        title = (FontableTextView) findViewById(R.id.title1);
        title.setText(getResources().getString(R.string.phone_Details));
        doneBtn = (FontableTextView) findViewById(R.id.done_button);
        doneBtn.setText(getResources().getString(R.string.done));
        doneBtn.setTextColor(getResources().getColor(R.color.done_text_blue_color));
        leftnavTExt.setText(getResources().getString(R.string.back_button));
        leftnavTExt.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        final CheckBox smsPrefernceCheck;
        smsPrefernceCheck = (CheckBox) findViewById(R.id.sms_prefernce_check);

        // extra 8dp left padding for the check box
        float scale = getResources().getDisplayMetrics().density;
        // Converts 8dp to pixels, rounding to the nearest pixel. For example, density 2.0 gives
        // 8*2.0+0.5 = 16.5, which becomes 16px, and density 1.5 gives 12.5, which becomes 12px.
        int dpAsPixels = (int) (8 * scale + 0.5f);
        smsPrefernceCheck.setPadding(smsPrefernceCheck.getPaddingLeft() + dpAsPixels,
                smsPrefernceCheck.getPaddingTop(), smsPrefernceCheck.getPaddingRight(),
                smsPrefernceCheck.getPaddingBottom());

        // Index 0 is a placeholder prompt; positions 1 to 4 are the real values. Done treats
        // position 0 as "no preference" and saves an empty string.
        contactPrefernceList = new ArrayList<String>();
        contactPrefernceList.add("Select Contact Preference");
        contactPrefernceList.add("HIGH");
        contactPrefernceList.add("MEDIUM");
        contactPrefernceList.add("LOW");
        contactPrefernceList.add("ZERO");
        contactPrefernceAdapter = new GeneralAdapter(contactPrefernceList, PhoneDetailsProfessional.this);
        contactPrefrenceSpinner.setAdapter(contactPrefernceAdapter);
        // Position 0 of the contact type list is treated as "nothing chosen" by both the text
        // watcher and done validation, so a number can only be saved with a type at position 1 or
        // later.
        contactTypeAdapter = new DescriptionAdapter(professionalJsonLocator.getContacttypeList(), this);
        contactTypeSpinner.setAdapter(contactTypeAdapter);

        // Preloads the screen only when the locator already holds contact details; otherwise every
        // control keeps its layout default.
        if (professionalJsonLocator.getContactDetails() != null) {
            if (professionalJsonLocator.getContactDetails().getPhoneType() != null) {
                // Finds the stored type by building an Expertise from the stored phone type and an
                // empty second value, so the match depends on Expertise equality. A result of -1
                // leaves the spinner at its default.
                int selectedIndex = professionalJsonLocator.getContacttypeList().indexOf(
                        new Expertise(professionalJsonLocator.getContactDetails().getPhoneType(), ""));
                if (selectedIndex != -1) {
                    contactTypeSpinner.setSelection(selectedIndex);
                }
            }
            contactnumberEdit.setText(C4UProfessionalsHelper.ISnull(professionalJsonLocator.getContactDetails().getPhn()));
            if (professionalJsonLocator.getContactDetails().getContactPref() != null) {
                // Maps the stored preference text back to its list position; for example, "MEDIUM"
                // selects position 2.
                contactPrefrenceSpinner.setSelection(
                        contactPrefernceList.indexOf(professionalJsonLocator.getContactDetails().getContactPref()));
            }
            earlyTime = C4UProfessionalsHelper.ISnull(professionalJsonLocator.getContactDetails().getEarlyTime());
            lateTime = C4UProfessionalsHelper.ISnull(professionalJsonLocator.getContactDetails().getLateTime());

            // Button labels are replaced only for non-empty times, so an unset time keeps the
            // layout's default label.
            if (earlyTime.length() > 0)
                earlyTimeBtn.setText(earlyTime);
            if (lateTime.length() > 0)
                lateTimeBtn.setText(lateTime);

            if (professionalJsonLocator.getContactDetails().getSms() != null) {
                // SMS is stored as the string "1" or "0". Any other number leaves the checkbox in
                // its layout state.
                if (Integer.parseInt(professionalJsonLocator.getContactDetails().getSms()) == 1) {
                    smsPrefernceCheck.setChecked(true);
                } else if (Integer.parseInt(professionalJsonLocator.getContactDetails().getSms()) == 0) {
                    smsPrefernceCheck.setChecked(false);
                }
            }

        }


        contactTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's recorded selected position in step with the spinner.
                contactTypeAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        contactPrefrenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same bookkeeping as for the type spinner, but for the preference list.
                contactPrefernceAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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
                // Every edit restores the normal background, removing the red border that done
                // applies when the number is empty.
                contactnumberEdit.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.edit_text_background));
                // Typing a number before picking a contact type clears the field and shows a
                // toast. The setText("") call fires this watcher again with empty text, which
                // skips this branch and reaches the hint branch, so it does not loop.
                if (s != null && s.length() > 0 && (contactTypeSpinner.getSelectedItem() == null
                        || contactTypeSpinner.getSelectedItemPosition() == 0
                        || contactTypeSpinner.getSelectedItemPosition() == -1)) {
                    contactnumberEdit.setText("");
                    C4UProfessionalsHelper.showToast(PhoneDetailsProfessional.this,
                            "Please Select Contact Type first.");
                }
                // Empty text re-applies the hint, for example after the field is cleared above.
                if (s != null && s.length() == 0)
                    contactnumberEdit.setHint(getResources().getString(R.string.contact_number_hint));
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        switch (id) {
            // Opens a 24-hour picker seeded from the current early time, or 0:00 when no usable
            // time is stored.
            case R.id.early_time:
                try {
                    int hours = 00, minutes = 00;
                    TimePickerDialog timePickerDialog = null;
                    // Parses "HH:mm" by splitting on the colon; for example, "07:30" gives hours 7
                    // and minutes 30. A non-numeric part throws inside the try, so the catch below
                    // logs it and no dialog is shown.
                    if (earlyTime != null && earlyTime != null && !earlyTime.equals("") && earlyTime.indexOf(":") != -1) {
                        String[] time = earlyTime.split(":");
                        hours = Integer.parseInt(time[0]);
                        minutes = Integer.parseInt(time[1]);
                    } else if (contactDetails != null && contactDetails.getEarlyTime() != null
                            && !contactDetails.getEarlyTime().equals("") && contactDetails.getEarlyTime().indexOf(":") != -1) {
                        String[] time = contactDetails.getEarlyTime().split(":");
                        hours = Integer.parseInt(time[0]);
                        minutes = Integer.parseInt(time[1]);

                    }
                    // The final true argument selects 24-hour mode, matching the "HH:mm" format
                    // used to store the result.
                    timePickerDialog = new TimePickerDialog(PhoneDetailsProfessional.this,

                            new TimePickerDialog.OnTimeSetListener() {
                                @Override

                                public void onTimeSet(TimePicker timePicker, int hours,

                                                      int mins) {

                                    // Formats the picked values through a Calendar; for example,
                                    // hours 9 and mins 5 become "09:05". The result is written to
                                    // earlyTime and shown on the button.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

                                    Calendar calendar = Calendar.getInstance();

                                    calendar.set(Calendar.HOUR_OF_DAY, hours);

                                    calendar.set(Calendar.MINUTE, mins);

                                    earlyTime = dateFormat.format(calendar.getTime());

                                    FontableButton earlyBtn = (FontableButton) findViewById(R.id.early_time);
                                    earlyBtn.setText(earlyTime);

                                }

                            }, hours, minutes, true);

                    // Cancel does more than dismiss: it clears earlyTime to null and restores the
                    // default label. An early time removed this way is saved as ISnull(null) on
                    // done.
                    timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        earlyTime = null;
                                        FontableButton earlyBtn = (FontableButton) findViewById(R.id.early_time);
                                        earlyBtn.setText(getResources().getString(
                                                R.string.early_time));
                                    }

                                }

                            });

                    timePickerDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Mirrors the early-time branch for the late time, using lateTime, the late_Time
            // button and the late_time default label.
            case R.id.late_Time:
                try {
                    int hours = 00, minutes = 00;
                    TimePickerDialog timePickerDialog = null;
                    // The same "HH:mm" parsing as for the early time; for example, "18:45" gives
                    // 18 and 45.
                    if (lateTime != null && lateTime != null && !lateTime.equals("") && lateTime.indexOf(":") != -1) {
                        String[] time = lateTime.split(":");
                        hours = Integer.parseInt(time[0]);
                        minutes = Integer.parseInt(time[1]);
                    } else if (contactDetails != null && contactDetails.getLateTime() != null
                            && !contactDetails.getLateTime().equals("") && contactDetails.getLateTime().indexOf(":") != -1) {
                        String[] time = contactDetails.getLateTime().split(":");
                        hours = Integer.parseInt(time[0]);
                        minutes = Integer.parseInt(time[1]);

                    }
                    timePickerDialog = new TimePickerDialog(PhoneDetailsProfessional.this,

                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hours, int mins) {
                                    // The same formatting as the early picker; for example, 21 and
                                    // 0 become "21:00".
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                                    calendar.set(Calendar.MINUTE, mins);
                                    lateTime = dateFormat.format(calendar.getTime());
                                    FontableButton lateBtn = (FontableButton) findViewById(R.id.late_Time);
                                    lateBtn.setText(lateTime);
                                }

                            }, hours, minutes, true);
                    // Cancel clears lateTime to null and resets the label, so the late time is
                    // saved as unset.
                    timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        lateTime = null;
                                        FontableButton lateBtn = (FontableButton) findViewById(R.id.late_Time);
                                        lateBtn.setText(getResources().getString(R.string.late_time));
                                    }
                                }
                            });
                    timePickerDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.left_nav:
                // Back closes the screen without calling setResult, so no refresh is requested and
                // the locator's contact details stay as they were.
                finish();
                break;
            case R.id.done_button:
                // Done stops here if the number is empty or the contact type is missing or still
                // the placeholder at position 0.
                if (contactnumberEdit.getText() == null || contactnumberEdit.getText().toString().equals("")
                        || contactTypeSpinner.getSelectedItem() == null
                        || contactTypeSpinner.getSelectedItemPosition() == 0
                        || contactTypeSpinner.getSelectedItemPosition() == -1) {
                    // Only an empty number gets the red border. A missing contact type just keeps
                    // the screen open, because the text watcher already prevents a number from
                    // existing without a type.
                    if (contactnumberEdit.getText().toString().equals("")) {
                        contactnumberEdit.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                    }

                    return;
                }

                String contactpref = "";

                // The placeholder or no selection gives an empty preference; otherwise the list
                // text is used, so position 3 gives "LOW".
                if (contactPrefrenceSpinner.getSelectedItem() != null
                        && contactPrefrenceSpinner.getSelectedItemPosition() != 0
                        && contactPrefrenceSpinner.getSelectedItemPosition() != -1)
                    contactpref = contactPrefernceList.get(contactPrefrenceSpinner.getSelectedItemPosition());

                CheckBox smsPrefernce = (CheckBox) findViewById(R.id.sms_prefernce_check);
                // Encodes the checkbox as "1" or "0", the same strings onCreate parses back into
                // the checkbox state.
                String smsBoolean = "0";
                if (smsPrefernce.isChecked() == true)
                    smsBoolean = "1";
                // Replaces the locator's contact details with a new ContactDetail built from the
                // screen. The contact type's ID is looked up at the spinner position, which the
                // check above guarantees is at least 1.
                professionalJsonLocator.setContactDetails(new ContactDetail("", contactpref,
                        contactnumberEdit.getText().toString(), C4UProfessionalsHelper.ISnull(earlyTime),
                        C4UProfessionalsHelper.ISnull(lateTime), smsBoolean, "",
                        professionalJsonLocator.getContacttypeList()
                                .get(contactTypeSpinner.getSelectedItemPosition()).getExpetiseID()));

                // The "refresh" extra and RESULT_OK tell the calling screen to reload. setResult
                // must run before finish for the caller to receive it.
                Intent intent = new Intent();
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
        // Clears the navigation menu's static current-selection marker when this screen is
        // destroyed.
        LeftNavigationMenuFragment.currentsel = "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch anywhere hides the soft keyboard first, then passes to normal dispatch so
        // views still receive the event.
        C4UProfessionalsHelper.hide_keyboard(this);
        return super.dispatchTouchEvent(event);

    }
}
