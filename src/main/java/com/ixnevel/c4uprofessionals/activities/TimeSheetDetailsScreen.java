/*
 * Shows one pending timesheet docket for a client and member passed in the intent, and lets the
 * professional approve it or report it as incorrect with notes. onCreate checks the extras and,
 * when online, calls appProfPendingTimeSheetDetailApi. Its callback stores imageurl, parses the
 * TsDetails JSON text into the detail field through getTimeSheetDetails, then setData fills the
 * views. The buttons build request maps from detail and the stored professional id and name, then
 * send them through the approve or incorrect submission calls. Success and status -2 alerts use
 * ButtonClick, which returns refresh=true to the caller and finishes. The submit paths do nothing
 * until detail has been loaded.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.TimeSheetDetail;
import com.ixnevel.c4uprofessionals.model.TimeSheetDetailParameter;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * onClick serves the back area and the docket buttons registered in onCreate. onTaskComplete and
 * the three Retrofit callbacks turn server replies into the same alerts and toasts.
 */
public class TimeSheetDetailsScreen extends Activity implements View.OnClickListener, AsyncTaskCompleteListener<String>, WebServiceJsonInterface {

    /**
     * Null until a load succeeds; getTimeSheetDetails replaces it and setData reads it. The
     * approve and incorrect branches in onClick check it before building requests.
     */
    private TimeSheetDetail detail;
    /**
     * Taken from the "client" parcelable extra; the load in onCreate needs it because its id is
     * part of the request.
     */
    private Client client;
    /**
     * imageurl is set from the load response and read by showalert. notes is set only by the notes
     * dialog, so the first tap on the incorrect button opens that dialog. Later taps submit the
     * stored notes directly.
     */
    private String imageurl, notes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.timesheetdetailsscreen);


        FontableTextView left_nav = (FontableTextView) findViewById(R.id.left_nav);
        ((FontableTextView) findViewById(R.id.lock)).setVisibility(View.INVISIBLE);


        left_nav.setText(getResources().getString(R.string.back_button));
        RelativeLayout left_side_navigation = (RelativeLayout) findViewById(R.id.left_side_navigation);
        // The back area goes through onClick, which may open MainFragmentActivity before
        // finishing.
        left_side_navigation.setOnClickListener(this);

        FontableTextView title1 = (FontableTextView) findViewById(R.id.title1);
        FontableTextView done_button = (FontableTextView) findViewById(R.id.done_button);


        // The done button uses a glyph from this bundled icon font; tapping it opens the docket
        // image viewer in showalert.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/icai-font.ttf");
        done_button.setTypeface(myTypeface);
        done_button.setText("o");
        done_button.setVisibility(View.VISIBLE);

        FontableTextView client_name = (FontableTextView) findViewById(R.id.client_name);
        FontableButton correct_docket = (FontableButton) findViewById(R.id.correct_docket);
        correct_docket.setOnClickListener(this);
        FontableButton incorrect_docket_button = (FontableButton) findViewById(R.id.incorrect_docket_button);
        incorrect_docket_button.setOnClickListener(this);
        FontableButton view_docket_snap = (FontableButton) findViewById(R.id.view_docket_snap);
        view_docket_snap.setOnClickListener(this);

        // The title is replaced only by a non-empty member name; otherwise the layout's default
        // text stays.
        if (getIntent().getStringExtra("member") != null && !getIntent().getStringExtra("member").equals("")) {
            title1.setText(getIntent().getStringExtra("member"));
        }
        if (getIntent().getParcelableExtra("client") != null) {
            client = getIntent().getParcelableExtra("client");
        }

        // All three of timesheet, member_id and client are needed, because each one goes into the
        // load request. Without them the screen shows only its static layout.
        if (getIntent().getStringExtra("timesheet") != null && getIntent().getStringExtra("member_id") != null && client != null) {
            Map<String, String> params = new HashMap<>();
            client_name.setText("Docket No. " + getIntent().getStringExtra("timesheet"));
            // The extra must be numeric text for parseInt. "1" colours the docket number red, and
            // any other number or a missing extra colours it blue.
            if (getIntent().getStringExtra("isdocketChanged") != null && (Integer.parseInt(getIntent().getStringExtra("isdocketChanged")) == 1)) {
                client_name.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
            } else {
                client_name.setTextColor(getResources().getColor(R.color.timesheet_blue));
            }

            // The load is made only when a connection is available; otherwise a toast is shown and
            // nothing is fetched.
            if (WebServiceHelper.checkInternetConnection(this)) {
                appProfPendingTimeSheetDetailApi();
            } else {
                C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getResources().getString(R.string.internet_connection));
            }
        }
        done_button.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               showalert();
                                           }
                                       }

        );
    }

    /**
     * Shows the docket image in a dialog with a transparent background. Picasso loads imageurl
     * into an ImageView, PhotoViewAttacher makes it zoomable, and the dialog is dismissed by
     * touching outside.
     */
    private void showalert() {


        Log.e("notify", "url " + imageurl);
        AlertDialog.Builder build = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomDialog));
        LayoutInflater inflater = getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final ImageView pauseDialogView = (ImageView) inflater.inflate(R.layout.timesheet_snap, null);
        build.setCancelable(true);
        // Picasso loads in the background and fills the view when the download finishes, so the
        // dialog can open before the image arrives.
        Picasso.with(this).load(imageurl).into(pauseDialogView);

        // The attacher must wrap the same ImageView that is placed in the dialog so that pinch and
        // zoom gestures act on the loaded image.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(pauseDialogView);

        build.setView(pauseDialogView);

        AlertDialog alertDialog = build.create();

        alertDialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the image visible, without the dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The approve and incorrect branches only act once
        // detail and the timesheet extra exist.
        switch (v.getId()) {

            case R.id.left_side_navigation: {
                // When the screen was opened with the "push" extra, MainFragmentActivity is
                // started first so going back lands in the app. The PUSH_NOTIFICATIONS flag is
                // passed on, defaulting to false.
                if (getIntent().hasExtra("push"))
                    startActivity(new Intent(TimeSheetDetailsScreen.this, MainFragmentActivity.class).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false)));
                // Finishes in both cases, so this screen never stays on the back stack after back
                // is pressed.
                finish();
                break;
            }
            case R.id.correct_docket: {
                if (getIntent().getStringExtra("timesheet") != null && detail != null) {
                    Map<String, String> params = new HashMap<>();
                    // Id and name come from private preferences and default to "" when missing.
                    // Only this approve path trims the name.
                    params.put("UserID", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
                    params.put("UserName", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", "").trim());
                    params.put("SAHShiftStatus", detail.getShiftStatus());
                    params.put("MbrID", detail.getMemberID());
                    params.put("MbrName", detail.getName());
                    params.put("TimeSheetNo", getIntent().getStringExtra("timesheet"));
                    params.put("SAHShiftCtrl", detail.getShiftCntrl());
                    params.put("ShiftDate", detail.getShiftDate());
                    // Start and end send the main value of each parameter, the same one setData
                    // shows in the main time fields.
                    params.put("ShiftStart", detail.getShiftStart().getTimesheetparameter());
                    params.put("ShiftEnd", detail.getShiftEnd().getTimesheetparameter());

                    // Approval goes straight to the server; its callback shows the submitted or
                    // docket-changed alert.
                    appProfApprovedTimeSheetDetailApi(params);
                }
                break;
            }
            case R.id.incorrect_docket_button: {
                if (getIntent().getStringExtra("timesheet") != null && detail != null) {
                    // An incorrect report needs discrepancy notes. Once the dialog has stored
                    // them, this branch sends the same fields as approval plus Notes.
                    if (notes != null && notes.length() > 0) {
                        Map<String, String> params = new HashMap<>();
                        params.put("UserID", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
                        params.put("UserName", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", ""));
                        params.put("SAHShiftStatus", detail.getShiftStatus());
                        params.put("MbrID", detail.getMemberID());
                        params.put("MbrName", detail.getName());
                        params.put("TimeSheetNo", getIntent().getStringExtra("timesheet"));
                        params.put("Notes", notes);
                        params.put("SAHShiftCtrl", detail.getShiftCntrl());
                        params.put("ShiftDate", detail.getShiftDate());
                        params.put("ShiftStart", detail.getShiftStart().getTimesheetparameter());
                        params.put("ShiftEnd", detail.getShiftEnd().getTimesheetparameter());

                        appProfInCorrectTimeSheetSubmissionApi(params);
                    } else {
                        // The dialog submits the report itself when OK is pressed with text, so
                        // nothing more happens here.
                        showNotesAlert(TimeSheetDetailsScreen.this);
                    }
                }
                break;
            }
            case R.id.shift: {
                // Each detail field case shows that parameter's actual value in a plain alert.
                // These cases read detail without a null check, so they assume the load has
                // finished.
                C4UProfessionalsHelper.showAlert(this, true, false, ActionDetailScreen.checkIsBlank(detail.getShiftType().getTimesheetparameteractual()), "", null);
                break;
            }
            case R.id.time: {
                C4UProfessionalsHelper.showAlert(this, true, false, ActionDetailScreen.checkIsBlank(detail.getShiftStart().getTimesheetparameteractual()), "", null);
                break;
            }
            case R.id.end_time: {
                C4UProfessionalsHelper.showAlert(this, true, false, ActionDetailScreen.checkIsBlank(detail.getShiftEnd().getTimesheetparameteractual()), "", null);
                break;
            }
            case R.id.break_time: {
                // Uses this class's checkIsBlank with "0". For example, a null or "null" break
                // value shows "0 Mins".
                C4UProfessionalsHelper.showAlert(this, true, false, checkIsBlank(detail.getBreakMins().getTimesheetparameteractual(), "0") + " Mins", "", null);
                break;
            }
            case R.id.expertise: {
                C4UProfessionalsHelper.showAlert(this, true, false, ActionDetailScreen.checkIsBlank(detail.getExpertise().getTimesheetparameteractual()), "", null);
                break;
            }
            case R.id.worked_hours: {
                // The " Hrs" suffix is appended inside the call, before
                // ActionDetailScreen.checkIsBlank receives the text.
                C4UProfessionalsHelper.showAlert(this, true, false, ActionDetailScreen.checkIsBlank(detail.getWorkedHours().getTimesheetparameteractual() + " Hrs"), "", null);
                break;
            }
        }

    }

    /**
     * requestCode tells which request a reply belongs to: 1000 is the detail load, 1001 the
     * correct-docket submission and 1002 the incorrect one. Status 0 is success, -2 shows the
     * docket_changed alert, and any other status shows the server's Message as a toast.
     */
    @Override
    public void onTaskComplete(String result, int requestCode) {
        try {
            // A reply that is not a JSON object, or lacks Status, is only logged by the catch
            // below.
            JSONObject obj = new JSONObject(result);
            int status = obj.getInt("Status");
            if (status == 0) {
                switch (requestCode) {
                    case 1000: {
                        // TsDetails holds JSON array text, which getTimeSheetDetails parses. The
                        // image path is stored even when that text is empty.
                        String detail = obj.getString("TsDetails");
                        imageurl = obj.getString("TimeSheetImagePath");
                        if (detail != null && !detail.equals("")) {
                            getTimeSheetDetails(detail);
                            setData();
                        }
                        break;
                    }
                    case 1001: {
                        C4UProfessionalsHelper.showAlert(this, true, false, getResources().getString(R.string.docket_Submitted), getResources().getString(R.string.success_title), new ButtonClick(this));
                        break;
                    }
                    case 1002: {
                        C4UProfessionalsHelper.showAlert(this, true, false, getResources().getString(R.string.incorrect_docket_submit), getResources().getString(R.string.success_title), new ButtonClick(this));
                    }
                    default:
                        break;

                }
            } else if (status == -2) {
                if (requestCode == 1001 || requestCode == 1002) {
                    C4UProfessionalsHelper.showAlert(this, true, false, getResources().getString(R.string.docket_changed), getResources().getString(R.string.access_denied_title), new ButtonClick(this));
                }
            } else {
                C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, obj.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the TsDetails JSON array and builds a TimeSheetDetail from each element. The detail
     * field is replaced on every pass, so the last element wins. For example, three elements leave
     * the third in detail and show "3 Timesheets Pending". Any exception, such as a missing key or
     * a non-numeric change flag, is printed and ends the loop. detail then keeps whatever earlier
     * element was built.
     */
    protected void getTimeSheetDetails(String timesheetdetail) {
        FontableTextView bottom_bar_text = (FontableTextView) findViewById(R.id.bottom_bar_text);
        try {

            JSONArray array = new JSONArray(timesheetdetail);
            for (int i = 0; i < array.length(); i++) {
                // Each element is read as a string and parsed again, so both object elements and
                // elements holding JSON text work.
                String obj = array.getString(i);
                JSONObject c = new JSONObject(obj);
                String MbrName = c.getString("MbrName");
                String TimeSheetNo = c.getString("TimeSheetNo");
                String ShiftDate = c.getString("ShiftDate");
                String ShiftDay = c.getString("ShiftDay");
                String ShiftType = c.getString("ShiftType");
                // Each change flag arrives as text and is parsed to an int. setData treats 1 as
                // changed.
                int IsShiftTypeChange = Integer.parseInt(c.getString("IsShiftTypeChange"));
                String PevShiftType = c.getString("PevShiftType");
                // Each parameter groups the current value, its change flag and the Prev* value
                // from the response.
                TimeSheetDetailParameter shiftType = new TimeSheetDetailParameter(ShiftType, IsShiftTypeChange, PevShiftType);

                String ShiftStart = c.getString("ShiftStart");
                int IsStTimeChange = Integer.parseInt(c.getString("IsStTimeChange"));
                String PrevShiftStart = c.getString("PrevShiftStart");
                TimeSheetDetailParameter shiftStart = new TimeSheetDetailParameter(ShiftStart, IsStTimeChange, PrevShiftStart);

                String ShiftEnd = c.getString("ShiftEnd");
                int IsEnTimeChange = Integer.parseInt(c.getString("IsEnTimeChange"));
                String PrevShiftEnd = c.getString("PrevShiftEnd");
                TimeSheetDetailParameter shiftEnd = new TimeSheetDetailParameter(ShiftEnd, IsEnTimeChange, PrevShiftEnd);

                String HoursWkd = c.getString("HoursWkd");
                int IsHoursWkdChange = Integer.parseInt(c.getString("IsHoursWkdChange"));
                String PrevHoursWkd = c.getString("PrevHoursWkd");
                TimeSheetDetailParameter workedHours = new TimeSheetDetailParameter(HoursWkd, IsHoursWkdChange, PrevHoursWkd);

                String Area = c.getString("Area");
                int IsAreaChange = Integer.parseInt(c.getString("IsAreaChange"));
                String PrevArea = c.getString("PrevArea");
                TimeSheetDetailParameter area = new TimeSheetDetailParameter(Area, IsAreaChange, PrevArea);

                String MealBreakMins = c.getString("MealBreakMins");
                int IsMealBreakMinsChange = Integer.parseInt(c.getString("IsMealBreakMinsChange"));
                String PrevMealBreakMins = c.getString("PrevMealBreakMins");
                TimeSheetDetailParameter mealBreakMins = new TimeSheetDetailParameter(MealBreakMins, IsMealBreakMinsChange, PrevMealBreakMins);

                String ExptHDesc = c.getString("ExptHDesc");
                int IsExpertCodeChange = Integer.parseInt(c.getString("IsExpertCodeChange"));
                String PrevExptHDesc = c.getString("PrevExptHDesc");
                TimeSheetDetailParameter expertise = new TimeSheetDetailParameter(ExptHDesc, IsExpertCodeChange, PrevExptHDesc);

                String UserName = c.getString("UserName");
                String SubmitDate = c.getString("SubmitDate");
                String SubmitTime = c.getString("SubmitTime");
                String DiscipancyNotes = c.getString("DiscipancyNotes");
                String SAHShiftStatus = c.getString("SAHShiftStatus");
                String SAHShiftCtrl = c.getString("SAHShiftCtrl");
                // The response key is MbrId, while the request maps send the value back under
                // MbrID.
                String MbrID = c.getString("MbrId");
                detail = new TimeSheetDetail(MbrName, TimeSheetNo, ShiftDate, ShiftDay, shiftType, shiftStart, shiftEnd, workedHours,
                        area, mealBreakMins, expertise, UserName, SubmitDate, SubmitTime, DiscipancyNotes, SAHShiftStatus, SAHShiftCtrl, MbrID);
            }

            // The pending count is written only when there is at least one element; otherwise the
            // bar keeps its previous text.
            if (array.length() > 0)
                bottom_bar_text.setText(array.length() + " Timesheets Pending");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies detail into the views, then applies the change flags. It does nothing while detail is
     * null, such as after a failed parse.
     */
    private void setData() {
        if (detail != null) {
            FontableTextView area = (FontableTextView) findViewById(R.id.area);
            FontableTextView shift_day = (FontableTextView) findViewById(R.id.shift_day);
            FontableTextView shift = (FontableTextView) findViewById(R.id.shift);
            FontableTextView time = (FontableTextView) findViewById(R.id.time);
            FontableTextView end_time = (FontableTextView) findViewById(R.id.end_time);
            FontableTextView break_time = (FontableTextView) findViewById(R.id.break_time);
            FontableTextView expertise = (FontableTextView) findViewById(R.id.expertise);
            FontableTextView worked_hours = (FontableTextView) findViewById(R.id.worked_hours);

            // The main value of each parameter goes into the main fields; the actual values are
            // shown below only for changed fields.
            area.setText(ActionDetailScreen.checkIsBlank(detail.getArea().getTimesheetparameter()));
            shift_day.setText(ActionDetailScreen.checkIsBlank(detail.getShiftDate()) + " " + C4UProfessionalsHelper.ISnull(detail.getShiftDay()));
            shift.setText(ActionDetailScreen.checkIsBlank(detail.getShiftType().getTimesheetparameter()));
            time.setText(C4UProfessionalsHelper.ISnull(detail.getShiftStart().getTimesheetparameter()));
            end_time.setText(C4UProfessionalsHelper.ISnull(detail.getShiftEnd().getTimesheetparameter()));
            // Break and hours get unit suffixes. A blank break shows "0 Mins".
            break_time.setText(checkIsBlank(detail.getBreakMins().getTimesheetparameter(), "0") + " Mins");
            worked_hours.setText(C4UProfessionalsHelper.ISnull(detail.getWorkedHours().getTimesheetparameter()) + " Hrs");
            expertise.setText(ActionDetailScreen.checkIsBlank(detail.getExpertise().getTimesheetparameter()));
            ((FontableTextView) findViewById(R.id.supervisor)).setText(ActionDetailScreen.checkIsBlank(detail.getSupervisor()));
            ((FontableTextView) findViewById(R.id.submitted_date)).setText(ActionDetailScreen.checkIsBlank(detail.getSubmittedDate()) + " " + ActionDetailScreen.checkIsBlank(detail.getSubmittedTime()));
            ((FontableTextView) findViewById(R.id.submitted_time)).setText(ActionDetailScreen.checkIsBlank(detail.getSubmittedTime()));
            // Personnel notes turn on the lock icon, which was hidden in onCreate, and fill the
            // discrepancy box. Without notes the box is removed with GONE.
            if (detail.getNotes() != null && !detail.getNotes().equals("")) {
                FontableTextView lock = (FontableTextView) findViewById(R.id.lock);
                lock.setVisibility(View.VISIBLE);
                lock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lock icon opens the full notes in a plain dialog with a single OK
                        // button.
                        AlertDialog alertDialog = new AlertDialog.Builder(TimeSheetDetailsScreen.this).setTitle("Personnel Submitted Notes :").setMessage(detail.getNotes())
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).create();
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        alertDialog.show();

                    }
                });
                ((EditText) findViewById(R.id.discripency_notes)).setText(detail.getNotes());
                ((EditText) findViewById(R.id.discripency_notes)).setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // While a finger is on the notes box, the ScrollView is told not to
                        // intercept, so the box scrolls its own text. ACTION_UP hands scrolling
                        // back to the page.
                        Log.v("TAG", "CHILD TOUCH");

                        // Disallow the touch request for parent scroll on touch of child view
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_UP) {
                            ((ScrollView) findViewById(R.id.scrollview)).requestDisallowInterceptTouchEvent(false);

                        } else {
                            ((ScrollView) findViewById(R.id.scrollview)).requestDisallowInterceptTouchEvent(true);
                        }
                        // Returning false lets the EditText still handle the touch itself.
                        return false;
                    }
                });
            } else {
                findViewById(R.id.discripency_notes).setVisibility(View.GONE);
            }

            // For each parameter whose flag is 1, the main value turns red and the matching
            // *_actual view is filled and shown.
            if (detail.getArea().getIsChanged() == 1) {
                area.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.area_actual)).setText(ActionDetailScreen.checkIsBlank(detail.getArea().getTimesheetparameteractual()));
                findViewById(R.id.area_actual).setVisibility(View.VISIBLE);
            }
            if (detail.getShiftType().getIsChanged() == 1) {
                shift.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.shift_actual)).setText(ActionDetailScreen.checkIsBlank(detail.getShiftType().getTimesheetparameteractual()));
                findViewById(R.id.shift_actual).setVisibility(View.VISIBLE);
            }
            // Start and end actual values are set without a blank check, unlike the other fields.
            if (detail.getShiftStart().getIsChanged() == 1) {
                time.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.time_actual)).setText(detail.getShiftStart().getTimesheetparameteractual());
                findViewById(R.id.time_actual).setVisibility(View.VISIBLE);
            }
            if (detail.getShiftEnd().getIsChanged() == 1) {
                end_time.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.end_time_actual)).setText(detail.getShiftEnd().getTimesheetparameteractual());
                // When only the end changed, the start actual view is made INVISIBLE rather than
                // GONE, so its space stays in the layout.
                if (detail.getShiftStart().getIsChanged() == 0) {
                    findViewById(R.id.time_actual).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.end_time_actual).setVisibility(View.VISIBLE);
            }
            // The gap view between the two actual times appears only when both start and end
            // changed.
            if (detail.getShiftStart().getIsChanged() == 1 && detail.getShiftEnd().getIsChanged() == 1) {
                findViewById(R.id.time_gap_actual).setVisibility(View.VISIBLE);
            }
            if (detail.getBreakMins().getIsChanged() == 1) {
                break_time.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.break_time_actual)).setText(checkIsBlank(detail.getBreakMins().getTimesheetparameteractual(), "0") + " Mins");
                findViewById(R.id.break_time_actual).setVisibility(View.VISIBLE);
            }
            if (detail.getWorkedHours().getIsChanged() == 1) {
                worked_hours.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.worked_hours_actual)).setText(checkIsBlank(detail.getWorkedHours().getTimesheetparameteractual(), "0") + " Hrs");
                findViewById(R.id.worked_hours_actual).setVisibility(View.VISIBLE);
            }

            if (detail.getExpertise().getIsChanged() == 1) {
                expertise.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
                ((FontableTextView) findViewById(R.id.expertise_actual)).setText(ActionDetailScreen.checkIsBlank(detail.getExpertise().getTimesheetparameteractual()));
                findViewById(R.id.expertise_actual).setVisibility(View.VISIBLE);
            }
            // Makes the area field able to take focus.
            area.setFocusable(true);
        }
    }

    /**
     * Asks for discrepancy notes and submits the incorrect docket report from its OK button. Empty
     * text keeps the dialog open and marks the box with a red border; any edit clears the border.
     */
    private void showNotesAlert(Context context) {

        AlertDialog.Builder build = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View layout = inflater.inflate(R.layout.docket_discripancy_notes, null);

        final EditText docket_discripancy_notes = (EditText) layout.findViewById(R.id.docket_discripancy_notes);

        build.setTitle("Docket Discripancy notes")
                .setCancelable(true)
                .setView(layout)
                        // Add action buttons
                .setPositiveButton("Ok", null)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel has no action; the dialog's default button handling dismisses
                            // it.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        final AlertDialog alert = build.create();
        // getButton returns the real button only after show(), so the OK listener is attached
        // after this call.
        alert.show();
        Button b = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only non-empty text is accepted, checked untrimmed, so text made only of spaces
                // still passes.
                if (docket_discripancy_notes.getText() != null && !docket_discripancy_notes.getText().toString().equals("")) {
                    // Storing notes lets later taps of the incorrect button submit without
                    // reopening this dialog.
                    notes = docket_discripancy_notes.getText().toString();
                    Log.e("timesheet", "notes length " + notes.trim().length());
                    alert.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("UserID", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
                    params.put("TimeSheetNo", getIntent().getStringExtra("timesheet"));
                    params.put("Notes", notes);
                    params.put("UserName", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", ""));
                    // This handler reads detail without its own check; it is reached only from the
                    // onClick branch that checked detail.
                    params.put("SAHShiftStatus", detail.getShiftStatus());
                    params.put("MbrID", detail.getMemberID());
                    params.put("MbrName", detail.getName());
                    params.put("SAHShiftCtrl", detail.getShiftCntrl());
                    params.put("ShiftDate", detail.getShiftDate());
                    params.put("ShiftStart", detail.getShiftStart().getTimesheetparameter());
                    params.put("ShiftEnd", detail.getShiftEnd().getTimesheetparameter());

                    Log.e("string", "userid " + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", "") + ", TimeSheetNo " +
                            getIntent().getStringExtra("timesheet") + ", Notes " + notes + ", UserName " + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", "") +
                            ", SAHShiftStatus " + detail.getShiftStatus() + ", MbrID " + detail.getMemberID() + ", MbrName " + detail.getName() + ", " +
                            "SAHShiftCtrl " + detail.getShiftCntrl() + ", ShiftDate " + detail.getShiftDate() + ", ShiftStart " + detail.getShiftStart().getTimesheetparameter() + ", ShiftEnd " + detail.getShiftEnd().getTimesheetparameter());
                    appProfInCorrectTimeSheetSubmissionApi(params);
                } else {
                    // The red border stays until the TextWatcher below sees an edit.
                    docket_discripancy_notes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                }

            }
        });
        docket_discripancy_notes.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the text restores the normal border, clearing the red one set on
                // an empty OK.
                docket_discripancy_notes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));

            }
        });
    }

    /**
     * Returns field unless it is null, empty or the literal text "null", in which case replacewith
     * is returned. For example, ("null","0") gives "0" and ("15","0") gives "15".
     */
    public static String checkIsBlank(String field, String replacewith) {
        if (field != null && !field.equals("null") && !field.equals(""))
            return field;
        else
            return replacewith;
    }

    /**
     * Loads the pending timesheet for the client id, member_id and timesheet extras while a
     * progress dialog is shown. An HTTP 200 reply is read from the first element of the body.
     * Status 0 leads to the same parse and setData as onTaskComplete's 1000 case, and any other
     * status shows the server message.
     */
    private void appProfPendingTimeSheetDetailApi() {
        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(TimeSheetDetailsScreen.this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();


        // Retrofit needs a base URL ending in "/", so one is appended to the service link.
        RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfPendingTimeSheetDetailApi(client.getClientId(), getIntent().getStringExtra("member_id"),( getIntent().getStringExtra("timesheet")))
                .enqueue(new Callback<ArrayList<CommonDataModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {


                        if (response.code() == 200) {
                            try {
                                // An empty list or a null body throws here and ends in the
                                // something_went_wrong toast.
                                if (response.body().get(0).getStatus() == 0) {


                                    String detail = response.body().get(0).getTsDetails();
                                    imageurl = response.body().get(0).getTimeSheetImagePath();
                                    // An empty or null TsDetails leaves the screen unfilled, but
                                    // the image path stored above is kept.
                                    if (detail != null && !detail.equals("")) {
                                        getTimeSheetDetails(detail);
                                        setData();
                                    }

                                } else {
                                    String message = response.body().get(0).getMessage();
                                    C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.something_went_wrong));
                            }
                        } else {
                            C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.server_connection_error));
                        }
                        // The progress dialog is cancelled on every onResponse path; onFailure
                        // cancels it as well.
                        C4UProfessionalsHelper.cancelProgressDialog(progressDialog);


                    }

                    @Override
                    public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                        C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                        C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.internet_connection_error));
                    }
                });


    }

    /**
     * Sends the approval map. Status 0 shows the submitted alert and -2 the docket-changed alert,
     * both closing the screen through ButtonClick. Other statuses show the server message.
     */
    private void appProfApprovedTimeSheetDetailApi(Map<String, String> params) {
        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(TimeSheetDetailsScreen.this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        // The map is passed through removeNullFromMap before it is sent.
        C4UProfessionalsHelper.removeNullFromMap(params);
        RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfApprovedTimeSheetDetailApi(params)
                .enqueue(new Callback<ArrayList<CommonDataModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {


                        if (response.code() == 200) {
                            try {
                                if (response.body().get(0).getStatus() == 0) {
                                    // ButtonClick finishes the screen with refresh=true when the
                                    // alert button is pressed.
                                    C4UProfessionalsHelper.showAlert(TimeSheetDetailsScreen.this, true, false, getResources().getString(R.string.docket_Submitted), getResources().getString(R.string.success_title), new ButtonClick(TimeSheetDetailsScreen.this));


                                } else if (response.body().get(0).getStatus() == -2)
                                    C4UProfessionalsHelper.showAlert(TimeSheetDetailsScreen.this, true, false, getResources().getString(R.string.docket_changed), getResources().getString(R.string.access_denied_title), new ButtonClick(TimeSheetDetailsScreen.this));
                                else {
                                    String message = response.body().get(0).getMessage();
                                    C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.something_went_wrong));
                            }
                        } else {
                            C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.server_connection_error));
                        }
                        C4UProfessionalsHelper.cancelProgressDialog(progressDialog);


                    }

                    @Override
                    public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                        C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                        C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.internet_connection_error));
                    }
                });
    }

    /**
     * Dialog button handler used after a submission result. It sets RESULT_OK with refresh=true on
     * this activity, so a caller waiting for a result sees it in onActivityResult, then finishes
     * ctx.
     */
    private class ButtonClick implements DialogInterface.OnClickListener {
        private Context ctx;

        ButtonClick(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("refresh", true);
            // setResult belongs to the enclosing activity, so the result must be set before finish
            // for the caller to receive it.
            setResult(RESULT_OK, returnIntent);
            ((Activity) ctx).finish();
        }
    }

    /**
     * Sends the incorrect docket report built in onClick or the notes dialog. Status handling
     * matches the approval call, and the keyboard is hidden after a success.
     */
    private void appProfInCorrectTimeSheetSubmissionApi(Map<String, String> params) {
        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(TimeSheetDetailsScreen.this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        C4UProfessionalsHelper.removeNullFromMap(params);
        RetroClient.getApiService(SplashActivity.appServiceLink + "/").appProfInCorrectTimeSheetSubmissionApi(params)
                .enqueue(new Callback<ArrayList<CommonDataModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {


                        if (response.code() == 200) {
                            try {
                                if (response.body().get(0).getStatus() == 0) {
                                    C4UProfessionalsHelper.showAlert(TimeSheetDetailsScreen.this, true, false, getResources().getString(R.string.incorrect_docket_submit), getResources().getString(R.string.success_title), new ButtonClick(TimeSheetDetailsScreen.this));

                                    try {
                                        // The keyboard is hidden in its own try, so an error there
                                        // does not turn a successful submission into the
                                        // something_went_wrong toast.
                                        C4UProfessionalsHelper.hide_keyboard(TimeSheetDetailsScreen.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.body().get(0).getStatus() == -2)
                                    C4UProfessionalsHelper.showAlert(TimeSheetDetailsScreen.this, true, false, getResources().getString(R.string.docket_changed), getResources().getString(R.string.access_denied_title), new ButtonClick(TimeSheetDetailsScreen.this));
                                else {
                                    String message = response.body().get(0).getMessage();
                                    C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.something_went_wrong));
                            }
                        } else {
                            C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.server_connection_error));
                        }
                        // The progress dialog is cancelled whichever branch ran, including HTTP
                        // errors and caught exceptions.
                        C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                        C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                        C4UProfessionalsHelper.showToast(TimeSheetDetailsScreen.this, getString(R.string.internet_connection_error));
                    }
                });
    }
}
