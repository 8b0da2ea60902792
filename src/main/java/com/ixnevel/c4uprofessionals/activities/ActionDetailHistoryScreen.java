/*
 * Shows the details of one shift for a client and lets the professional act on it. onCreate reads
 * the Client_info parcel and the selection type from the launching intent, then
 * getSDtlBookingHistoryApi fetches the shift with Retrofit and getAndSetData fills the views from
 * the returned JSON string. Taps in onClick go through showAlert for confirmation into
 * updateShiftApi, which picks an endpoint from the selection type and the action and closes the
 * screen with RESULT_OK on status 0. The member icon runs getMemberDetailsApi, and parseMemberInfo
 * shows its result in a dialog. The nested AsyncTask classes send the same requests through
 * WebServiceHelper as URL path segments. The client field and the intent extras Shift_ID,
 * Member_ID and selection_Type are the state all of these share.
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
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so every clickable view is routed through the single switch in
 * onClick by view id.
 */
public class ActionDetailHistoryScreen extends Activity implements WebServiceJsonInterface, View.OnClickListener {
    /**
     * Nothing in this class assigns or reads this field.
     */
    public BookingsJSonLocator bookingJsonLocator;
    /**
     * Set only in onCreate when the Client_info extra is present; the request methods and nested
     * tasks read its client id, so they depend on that extra being supplied.
     */
    private Client client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshift_details_history);
        FontableTextView left_nav = (FontableTextView) findViewById(R.id.left_nav);
        final FontableTextView lock = (FontableTextView) findViewById(R.id.lock);
        // The lock view holds the refresh icon and starts hidden; its click case reloads the shift
        // detail.
        lock.setText(getResources().getString(R.string.refresh_icon));
        lock.setVisibility(View.INVISIBLE);
        left_nav.setText(getResources().getString(R.string.back_button));
        final RelativeLayout leftbttn = (RelativeLayout) findViewById(R.id.left_side_navigation);
        leftbttn.setOnClickListener(this);
        FontableTextView selection_type = (FontableTextView) findViewById(R.id.title1);
        // The done button is not used on this screen, so it is removed from the layout entirely
        // rather than just hidden.
        findViewById(R.id.done_button).setVisibility(View.GONE);
        FontableTextView client_name = (FontableTextView) findViewById(R.id.client_name);
        // The selection type string is shown as the title and is also the key that later picks the
        // category code and the update endpoint, so it must match one of the booked, cancelled,
        // unfilled, processing or action string resources.
        selection_type.setText(getIntent().getStringExtra("selection_Type"));

        // Without the Client_info extra nothing is loaded and client stays null.
        if (getIntent().getParcelableExtra("Client_info") != null) {
            client = getIntent().getParcelableExtra("Client_info");
            client_name.setText(client.getClientNAme());
            // An infection flag of 1 marks the client name in red.
            if (client.getIsinfection() == 1) {
                client_name.setTextColor(Color.RED);
            }
            // The connection is checked before each request so that an offline device gets a toast
            // instead of a failed call.
            if (WebServiceHelper.checkInternetConnection(ActionDetailHistoryScreen.this))
                getSDtlBookingHistoryApi(getIntent().getStringExtra("selection_Type"));
            else
                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getResources().getString(R.string.internet_connection));
        }
    }

    @Override
    public void onClick(View v) {
        // Looked up on every click but used only by the member icon case.
        TextView memberName = findViewById(R.id.member_name);
        switch (v.getId()) {
            case R.id.left_side_navigation:
                finish();
                break;
            case R.id.client_name:
                C4UProfessionalsHelper.showAlert(ActionDetailHistoryScreen.this, true, false, client.getInfection(), "", null);
                break;
            case R.id.confirm_booking:
                // The same confirm button serves three flows, chosen by comparing its current
                // label with the cancel and reinstate string resources; any other label sends an
                // update at once without a dialog.
                if (((FontableButton) findViewById(R.id.confirm_booking)).getText().equals(getResources().getString(R.string.cancel_Shift))) {
                    // Passing false means the Yes handler in showAlert sends UPDATE rather than
                    // CANCEL; only the text of the dialog differs.
                    showAlert(CANCEL, false);
                } else if (((FontableButton) findViewById(R.id.confirm_booking)).getText().equals(getResources().getString(R.string.reinstate_shift))) {
                    showAlert(REINSTATE, false);
                } else {
                    if (WebServiceHelper.checkInternetConnection(ActionDetailHistoryScreen.this))
                        updateShiftApi(getIntent().getStringExtra("selection_Type"), UPDATE);
                    else
                        C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getResources().getString(R.string.internet_connection));
                }
                break;
            // Passing true makes the Yes handler send the CANCEL action.
            case R.id.cancel_Shift:
                showAlert(CANCEL, true);
                break;
            // Reloads the detail the same way onCreate does, again only when the client parcel was
            // supplied.
            case R.id.lock:
                if (getIntent().getParcelableExtra("Client_info") != null) {
                    if (WebServiceHelper.checkInternetConnection(ActionDetailHistoryScreen.this))
                        getSDtlBookingHistoryApi(getIntent().getStringExtra("selection_Type"));
                    else
                        C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getResources().getString(R.string.internet_connection));
                }
                break;
            case R.id.member_icon:

                // Skips the member lookup when no member is shown: an empty name, or the "-"
                // placeholder that getAndSetData writes for a member name of "0" or a blank value.
                if (memberName.getText() != null && !memberName.getText().equals("") && !memberName.getText().equals("-")) {
                    if (WebServiceHelper.checkInternetConnection(ActionDetailHistoryScreen.this))
                        getMemberDetailsApi(getIntent().getStringExtra("Member_ID"), client);
                    else
                        C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getResources().getString(R.string.internet_connection));
                }
                break;
            // With action true and a type other than CANCEL, the Yes handler in showAlert sends
            // REJECT.
            case R.id.reject:
                showAlert(REJECT, true);
                break;
        }
    }

    /**
     * These strings are compared with equals in showAlert and updateShiftApi to pick the message
     * and the request.
     */
    private static String CANCEL = "Cancel";
    /**
     * REINSTATE and UPDATE hold the same text, so a type check against either one matches both.
     */
    private static String REINSTATE = "Update";
    private static String REJECT = "Reject";
    private static String UPDATE = "Update";

    /**
     * Parses the booking detail JSON string, an array whose elements are themselves JSON object
     * strings, and writes each field into the screen; each element overwrites the same views, so
     * with more than one element the last one is what stays on screen.
     */
    protected void getAndSetData(String bookedHsty, String selection_type) {
        TextView date_and_day = findViewById(R.id.date_and_day);
        TextView shift_type = findViewById(R.id.shift_type);
        TextView address_detail = findViewById(R.id.address);
        TextView qualification = findViewById(R.id.qualification);
        TextView expertise = findViewById(R.id.expertise);
        TextView member_name = findViewById(R.id.member_name);
        try {
            //parse the json returned after parsed bookings,processing,cancelled and unfilled list
            JSONArray listJsonArray = new JSONArray(bookedHsty);
            // Output pattern: abbreviated day name, day, month and two-digit year separated by
            // dots, so after splitting, index 0 is the day name, 1 the day and 2 the month number.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE.dd.MM.yy");
            // The server sends ShiftDate as day/month/four-digit year.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            // getString throws JSONException when any of the keys below is missing, and the outer
            // catch then stops filling the remaining elements.
            for (int i = 0; i < listJsonArray.length(); i++) {
                String obj = listJsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(obj);
                String bookingsDate = jsonObject.getString("ShiftDate");
                String shiftType = jsonObject.getString("ShiftType");
                String expertise1 = jsonObject.getString("Expertise");
                String startTime = jsonObject.getString("StTime");
                String endTIme = jsonObject.getString("EnTime");
                String address = jsonObject.getString("Area");
                String QualCode = jsonObject.getString("QualCode");
                String memberName = jsonObject.getString("MbrName");
                String[] dayDate = null;
                try {
                    Date date = sdf1.parse(bookingsDate);
                    // If the abbreviated day name itself ends with a dot in the device locale,
                    // formatting yields a double dot; collapsing it to one keeps the day at index
                    // 1 and the month at index 2 after the split.
                    if (date != null && sdf.format(date).contains("..")) {
                        dayDate = sdf.format(date).replace("..", ".").split("\\.");
                    } else
                        dayDate = sdf.format(date).split("\\.");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // an unparsable date leaves dayDate null, which ends the loop through the outer catch
                date_and_day.setText(dayDate[0] + " " + C4UProfessionalsHelper.returnMonthName(dayDate[2]) + " " + dayDate[1] + "   " + startTime + " - " + endTIme);
                address_detail.setText(checkIsBlank(address));
                shift_type.setText(shiftType);
                qualification.setText(checkIsBlank(QualCode));
                expertise.setText(checkIsBlank(expertise1));
                // A member name of "0" is shown as the "-" placeholder, the same text checkIsBlank
                // uses for empty values.
                if (memberName.equals("0"))
                    member_name.setText("-");
                else
                    member_name.setText(checkIsBlank(memberName));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one dialog per element of the member detail array, each element being a JSON object
     * string; ctx must be an Activity because the layout is inflated through its inflater, and
     * only JSON errors are caught here.
     */
    public static void parseMemberInfo(String member, final Context ctx) {
        try {
            JSONArray memberList = new JSONArray(member);
            for (int i = 0; i < memberList.length(); i++) {
                String obj = memberList.getString(i);
                JSONObject jsonObjectTemp = new JSONObject(obj);
                String memberName = jsonObjectTemp.getString("MbrName");

                String memberHAHPRANo = jsonObjectTemp.getString("MbrHAHPRANo");
                String policeReference = jsonObjectTemp.getString("PoliceReference");
                String expertise = jsonObjectTemp.getString("Expertise");
                String nationality = jsonObjectTemp.getString("Nationality");
                String yearsOfExperience = jsonObjectTemp.getString("YrsOfExp");

                String qualification = jsonObjectTemp.getString("Qualification");
                String lastWorkDate = jsonObjectTemp.getString("LastWkdDate");
                String distanceFromAddress = jsonObjectTemp.getString("Distance");

                // The dialog is themed with AppBaseTheme through a ContextThemeWrapper around the
                // given context.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.AppBaseTheme));
                View v = ((Activity) ctx).getLayoutInflater().inflate(R.layout.member_details_prof, null);
                TextView nationality_value = v.findViewById(R.id.nationality_value);
                TextView policeReference_value = v.findViewById(R.id.police_ref_value);
                TextView hahpra_value = v.findViewById(R.id.reg_value);
                TextView expertise_value = v.findViewById(R.id.expertise_value);
                TextView qualification_value = v.findViewById(R.id.qualification_value);
                TextView yearsofExp_value = v.findViewById(R.id.year_of_exp_value);
                TextView lastworked_value = v.findViewById(R.id.last_Visit_value);
                TextView distanceFrom_value = v.findViewById(R.id.distance_value);
                nationality_value.setText(checkIsBlank(nationality));
                policeReference_value.setText(checkIsBlank(policeReference));
                hahpra_value.setText(checkIsBlank(memberHAHPRANo));
                expertise_value.setText(checkIsBlank(expertise));
                yearsofExp_value.setText(checkIsBlank(yearsOfExperience));
                lastworked_value.setText(checkIsBlank(lastWorkDate));
                qualification_value.setText(qualification);
                distanceFrom_value.setText(distanceFromAddress);
                // The trimmed member name becomes the dialog title, and the Ok button only
                // dismisses it.
                builder.setTitle(memberName.trim()).setCancelable(true).setView(v).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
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

    /**************
     * check attributes value
     **********/
    public static String checkIsBlank(String val) {
        // Treats null, the literal text "null" and the empty string alike: each becomes "-", so
        // for example "null" returns "-" while "abc" returns unchanged.
        if (val == null || val.equals("null") || val.equals(""))
            val = "-";
        return val;
    }

    /*********
     * display alert dialog box
     *********/
    protected void showAlert(final String type, final boolean action) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ActionDetailHistoryScreen.this, R.style.AppBaseTheme));
        builder.setTitle(getResources().getString(R.string.attention_title)).setCancelable(true);
        // Because REINSTATE equals UPDATE, any type other than CANCEL or that shared text falls to
        // the reject message.
        if (type.equals(CANCEL)) {
            builder.setMessage("Are you sure you would like to Cancel this shift ? Please choose yes to confirm your selection.");
        } else if (type.equals(REINSTATE)) {
            builder.setMessage("I would like to re-order this shift  which was cancelled earlier.");
        } else {
            builder.setMessage("You have opted to Reject nominated personnel. Please choose yes to confirm your selection.");
        }
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Trace: cancel_Shift button gives (CANCEL, true) and sends CANCEL; reject
                        // gives (REJECT, true) and sends REJECT; the confirm button gives action
                        // false and always sends UPDATE whatever the type.
                        if (action) {
                            if (type.equals(CANCEL)) {
                                updateShiftApi(getIntent().getStringExtra("selection_Type"), CANCEL);
                            } else {
                                updateShiftApi(getIntent().getStringExtra("selection_Type"), REJECT);
                            }
                        } else {
                            updateShiftApi(getIntent().getStringExtra("selection_Type"), UPDATE);
                        }
                        // The dialog is closed after the request is queued; the request's own
                        // progress dialog then takes over.
                        dialog.cancel();
                    }
                });
        // The negative button only closes the dialog and sends nothing.
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the detail of the shift named by the Shift_ID extra for the current client and
     * category, and hands the BookedHsty string to getAndSetData.
     */
    private void getSDtlBookingHistoryApi(String type) {
        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(ActionDetailHistoryScreen.this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        // The service base URL comes from SplashActivity.appServiceLink with a trailing slash
        // added.
        gitAPI gitAPIService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
        // Category codes sent to the server: booked is "1", cancelled "2", unfilled "3"; any other
        // type leaves the code as the empty string.
        String cat_type = "";
        if (type.equals(getResources().getString(R.string.booked)))
            cat_type = "1";
        else if (type.equals(getResources().getString(R.string.cancelled)))
            cat_type = "2";
        else if (type.equals(getResources().getString(R.string.unfilled)))
            cat_type = "3";
        String clientID = client.getClientId();
        String shiftID = getIntent().getStringExtra("Shift_ID");
        // The call is queued asynchronously; on Android, Retrofit delivers the callbacks on the
        // main thread, so they can touch views and finish the activity directly.
        Call<ArrayList<CommonDataModel>> getSDtlBookingHistory = gitAPIService.getSDtlBookingHistoryApi(clientID, cat_type, shiftID);
        getSDtlBookingHistory.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                // Only HTTP 200 is read; any other code shows the server connection error toast.
                if (response.code() == 200) {
                    try {
                        // The status code is taken from the first element of the response list; an
                        // empty list or null body throws here and lands in the catch below.
                        int statusCode = response.body().get(0).getStatus();
                        String bookedHsty;
                        switch (statusCode) {
                            // Status 0 carries the detail string; a null value leaves the screen
                            // unchanged.
                            case 0:
                                bookedHsty = response.body().get(0).getBookedHsty();
                                if (bookedHsty != null)
                                    getAndSetData(bookedHsty, type);
                                break;
                            // A status equal to FileConstants.MESSAGE_ACTIVITY_CONSTANT opens the
                            // message screen with the server's message and title.
                            case FileConstants.MESSAGE_ACTIVITY_CONSTANT:
                                String message2 = response.body().get(0).getMessage();
                                String messageTitle = response.body().get(0).getTitle();
                                C4UProfessionalsHelper.loadMessageActivity(ActionDetailHistoryScreen.this, message2, messageTitle);
                                break;
                            // Status -4 closes the screen and returns RESULT_OK with a boolean
                            // extra "lock" set to true to the caller.
                            case -4:
                                Intent i = new Intent();
                                i.putExtra("lock", true);
                                setResult(RESULT_OK, i);
                                finish();
                                break;
                            // Any other status shows the server's message text as a toast.
                            default:
                                String message = response.body().get(0).getMessage();
                                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, message);
                                break;
                        }
                    } catch (Exception e) {
                        // Covers the parsing and indexing failures above, so the user sees a
                        // generic error instead of a crash.
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.something_went_wrong));
                    }
                } else
                    C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.server_connection_error));

                // Runs after every branch of a received response, including the finishing ones, so
                // the progress dialog never stays open.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                // A transport failure also closes the progress dialog before showing the
                // connection error.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Sends the change for the current shift; type picks the endpoint group and actionType matters
     * only when type is the action string.
     */
    private void updateShiftApi(String type, String actionType) {
        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(ActionDetailHistoryScreen.this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        gitAPI gitAPIService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
        String shiftID = getIntent().getStringExtra("Shift_ID");
        String memberID = getIntent().getStringExtra("Member_ID");
        // The professional id comes from private shared preferences and is sent as the empty
        // string when it was never stored.
        String profId = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", "");
        // type must match one of the four strings below, because this call is enqueued without a
        // null check.
        Call<ArrayList<CommonDataModel>> appProfileShift = null;
        if (type.equals(getResources().getString(R.string.action))) {
            // For the action type, CANCEL goes to the confirm booked shift endpoint, REJECT to the
            // reject personnel endpoint and anything else, such as UPDATE, to the update action
            // endpoint.
            if (actionType.equals(CANCEL))
                appProfileShift = gitAPIService.appProfConfirmBookedShiftApi(shiftID, memberID, client.getClientId(), profId);
            else if (actionType.equals(REJECT))
                appProfileShift = gitAPIService.appProfRejectPersonellApi(shiftID, memberID, client.getClientId(), profId);
            else
                appProfileShift = gitAPIService.appProfUpdateActionShiftApi(shiftID, memberID, client.getClientId(), profId);
        } else if (type.equals(getResources().getString(R.string.booked))) {
            appProfileShift = gitAPIService.appProfUpdateBookedShiftApi(shiftID, memberID, client.getClientId(), profId);
        } else if (type.equals(getResources().getString(R.string.processing))) {
            // The processing update sends only the shift and professional ids, without member or
            // client id.
            appProfileShift = gitAPIService.appProfUpdateProcessShiftApi(shiftID, profId);
        } else if (type.equals(getResources().getString(R.string.cancelled))) {
            // The cancelled update sends shift, client and professional ids, without a member id.
            appProfileShift = gitAPIService.appProfUpdateCancelShiftApi(shiftID, client.getClientId(), profId);
        }
        appProfileShift.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        // As in the fetch, the status comes from the first list element, and an
                        // empty or null body falls into the catch.
                        int statusCode = response.body().get(0).getStatus();
                        switch (statusCode) {
                            // Status 0 means the change was accepted; the screen returns RESULT_OK
                            // and closes.
                            case 0:
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case FileConstants.MESSAGE_ACTIVITY_CONSTANT:
                                String message2 = response.body().get(0).getMessage();
                                String messageTitle = response.body().get(0).getTitle();
                                C4UProfessionalsHelper.loadMessageActivity(ActionDetailHistoryScreen.this, message2, messageTitle);
                                break;
                            // Status -4 keeps the screen open and shows a fixed alert that the
                            // shift is locked.
                            case -4:
                                C4UProfessionalsHelper.showAlert(ActionDetailHistoryScreen.this, true, false, "This shift has been locked by Agency. Please try later.", "Access Denied !!", null);
                                break;
                            // Status -5 shows the server's message in an alert under the attention
                            // title.
                            case -5:
                                String message3 = response.body().get(0).getMessage();
                                C4UProfessionalsHelper.showAlert(ActionDetailHistoryScreen.this, true, false, message3, getResources().getString(R.string.attention_title), null);
                                break;
                            default:
                                String message = response.body().get(0).getMessage();
                                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, message);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.something_went_wrong));
                    }
                } else
                    C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.server_connection_error));

                // Closes the progress dialog after every handled response, whichever branch ran.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * client supplies the client id, which is sent with memberID.
     */
    private void getMemberDetailsApi(String memberID, Client client) {
        // Fetches the member details for the Member_ID extra and shows them with parseMemberInfo.
        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(ActionDetailHistoryScreen.this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        gitAPI gitAPIService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
        // Only the client's id is sent, together with the member id.
        final String clientID = client.getClientId();
        Call<ArrayList<CommonDataModel>> getMemberDetails = gitAPIService.getMemberDetailsApi(memberID, clientID);
        getMemberDetails.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        int statusCode = response.body().get(0).getStatus();
                        String memberDetail;
                        switch (statusCode) {
                            // Status 0 carries the member detail array string, which
                            // parseMemberInfo turns into one dialog per member.
                            case 0:
                                memberDetail = response.body().get(0).getMbrDtl();
                                parseMemberInfo(memberDetail, ActionDetailHistoryScreen.this);
                                break;
                            case FileConstants.MESSAGE_ACTIVITY_CONSTANT:
                                String message2 = response.body().get(0).getMessage();
                                String messageTitle = response.body().get(0).getTitle();
                                C4UProfessionalsHelper.loadMessageActivity(ActionDetailHistoryScreen.this, message2, messageTitle);
                                break;
                            // This request has no special -4 or -5 handling; any status besides 0
                            // and the message constant becomes a toast.
                            default:
                                String message = response.body().get(0).getMessage();
                                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, message);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.something_went_wrong));
                    }
                } else
                    C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.server_connection_error));

                // Closes the progress dialog whether the dialog, message screen or toast branch
                // ran.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(ActionDetailHistoryScreen.this, getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Requests member details over WebServiceHelper with the member and client ids as URL path
     * segments; being static, it holds the context it was given instead of the activity itself.
     */
    public static class GetMemberDetails extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private Context ctx;
        /**
         * Filled by doInBackground and read by onPostExecute; it stays null when the request
         * throws, and onPostExecute then only closes the progress dialog.
         */
        private String response = null;
        private String memberID;
        private Client client;

        GetMemberDetails(Context ctx, String memberID, Client client) {
            this.ctx = ctx;
            this.client = client;
            this.memberID = memberID;
        }

        /**
         * Failures while building or showing the progress dialog are only logged, so the request
         * still runs.
         */
        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(ctx, ctx.getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        /**
         * The request runs off the main thread; the result is stored in the response field and the
         * returned value is always the empty string, which onPostExecute ignores.
         */
        protected String doInBackground(Void... params) {
            try {
                HashMap<String, String> params1 = new HashMap<>();
                try {
                    // URL form: GET_MEMBER_DETAIL/memberID/clientId, with an empty parameter map.
                    response = WebServiceHelper.executeWebService(ApplicationConstants.GET_MEMBER_DETAIL + "/" + memberID + "/" + client.getClientId(), params1, ctx);
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
            return "";
        }

        /**
         * Runs on the main thread after doInBackground and reads the JSON object directly, with
         * Status and MbrDtl as top-level keys.
         */
        public void onPostExecute(String result) {
            try {
                if (response != null) {
                    JSONObject jsonObject1 = new JSONObject(response);
                    int statusCode = jsonObject1.getInt("Status");

                    switch (statusCode) {
                        case 0:
                            parseMemberInfo(jsonObject1.getString("MbrDtl"), ctx);
                            break;
                        // The Message value is passed as both title and text of the message
                        // screen.
                        case FileConstants.MESSAGE_ACTIVITY_CONSTANT:
                            String messageTitle = jsonObject1.getString("Message");
                            String message2 = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.loadMessageActivity(ctx, messageTitle, message2);
                            break;
                        default:
                            String message = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.showToast(ctx, message);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after any JSON error too, since only JSONException is caught above.
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Sends a shift update over WebServiceHelper; as an inner class it reads the intent extras,
     * client and shared preferences of the enclosing activity.
     */
    private class UpdateShift extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;
        /**
         * Filled by doInBackground and read by onPostExecute; null when the request threw.
         */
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
                progressDialog = C4UProfessionalsHelper.progressDialog(ctx, ActionDetailHistoryScreen.this.getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        /**
         * Each URL is built as an endpoint constant followed by path segments, in the same order
         * as the parameters of updateShiftApi.
         */
        protected String doInBackground(String... URLs) {
            try {
                HashMap<String, String> params1 = new HashMap<>();

                try {
                    if (type.equals(ActionDetailHistoryScreen.this.getResources().getString(R.string.action))) {
                        // For the action type the first argument passed to execute must be the
                        // action string, since it selects confirm, reject or update.
                        String action = URLs[0];
                        if (action.equals(CANCEL))
                            response = WebServiceHelper.executeWebService(ApplicationConstants.CONFIRM_ATION_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/" + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId() + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""), params1, ctx);
                        else if (action.equals(REJECT)) {
                            response = WebServiceHelper.executeWebService(ApplicationConstants.REJECT_ATION_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/" + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId() + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""), params1, ctx);
                        } else
                            response = WebServiceHelper.executeWebService(ApplicationConstants.UPDATE_ATION_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/" + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId() + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""), params1, ctx);
                    } else if (type.equals(getResources().getString(R.string.booked))) {
                        // Booked path:
                        // UPDATE_BOOKED_SHIFT/shiftId/memberId/clientId/professionalId.
                        response = WebServiceHelper.executeWebService(ApplicationConstants.UPDATE_BOOKED_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/" + getIntent().getStringExtra("Member_ID") + "/" + client.getClientId() + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""), params1, ctx);
                    } else if (type.equals(getResources().getString(R.string.processing))) {
                        // Processing path carries only the shift id and the professional id.
                        response = WebServiceHelper.executeWebService(ApplicationConstants.UPDATE_PROCESSING_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""), params1, ctx);
                    } else if (type.equals(getResources().getString(R.string.cancelled))) {
                        // Cancelled path: UPDATE_CANCELLED_SHIFT/shiftId/clientId/professionalId,
                        // with no member id.
                        response = WebServiceHelper.executeWebService(ApplicationConstants.UPDATE_CANCELLED_SHIFT + "/" + getIntent().getStringExtra("Shift_ID") + "/" + client.getClientId() + "/" + getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""), params1, ctx);
                    }
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
            // The returned value is unused; onPostExecute reads the response field instead.
            return "";
        }

        /**
         * Handles the statuses the same way as the Retrofit update callback, but reads them from a
         * single JSON object.
         */
        public void onPostExecute(String result) {
            try {
                if (response != null) {
                    JSONObject jsonObject1 = new JSONObject(response);
                    int statusCode = jsonObject1.getInt("Status");

                    switch (statusCode) {
                        // On success the result is set before finish so the caller receives
                        // RESULT_OK.
                        case 0:
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case FileConstants.MESSAGE_ACTIVITY_CONSTANT:
                            String messageTitle = jsonObject1.getString("Message");
                            String message2 = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.loadMessageActivity(ctx, messageTitle, message2);
                            break;
                        // A locked shift keeps the screen open and shows a fixed alert.
                        case -4:
                            C4UProfessionalsHelper.showAlert(ActionDetailHistoryScreen.this, true, false, "This shift has been locked by Agency. Please try later.", "Access Denied !!", null);

                            break;
                        case -5:
                            String message3 = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.showAlert(ActionDetailHistoryScreen.this, true, false, message3, getResources().getString(R.string.attention_title), null);
                            break;
                        default:
                            String message = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.showToast(ctx, message);
                            break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Closes the progress dialog after the status handling or a JSON error.
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Loads the shift detail over WebServiceHelper using the same category codes as
     * getSDtlBookingHistoryApi.
     */
    private class GetData extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        String response = null;
        private Context ctx;
        private String type;

        GetData(Context ctx, String type) {
            this.ctx = ctx;
            this.type = type;

        }

        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(ctx, ActionDetailHistoryScreen.this.getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        /**
         * If the type matches none of the three categories, no request is made and response stays
         * null.
         */
        protected String doInBackground(Void... params) {
            try {
                HashMap<String, String> params1 = new HashMap<>();
                try {
                    // URL form: GET_BOOKED_SHIFT_HISTORY_DETAIL/clientId/code/shiftId, where
                    // booked is 1, cancelled 2 and unfilled 3.
                    if (type.equals(ActionDetailHistoryScreen.this.getResources().getString(R.string.booked))) {
                        response = WebServiceHelper.executeWebService(ApplicationConstants.GET_BOOKED_SHIFT_HISTORY_DETAIL + "/" + client.getClientId() + "/1/" + getIntent().getStringExtra("Shift_ID"), params1, ctx);
                    } else if (type.equals(ActionDetailHistoryScreen.this.getResources().getString(R.string.cancelled))) {
                        response = WebServiceHelper.executeWebService(ApplicationConstants.GET_BOOKED_SHIFT_HISTORY_DETAIL + "/" + client.getClientId() + "/2/" + getIntent().getStringExtra("Shift_ID"), params1, ctx);
                    } else if (type.equals(ActionDetailHistoryScreen.this.getResources().getString(R.string.unfilled))) {
                        response = WebServiceHelper.executeWebService(ApplicationConstants.GET_BOOKED_SHIFT_HISTORY_DETAIL + "/" + client.getClientId() + "/3/" + getIntent().getStringExtra("Shift_ID"), params1, ctx);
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
         * Reads Status and BookedHsty as top-level keys of the JSON response and fills the screen
         * through getAndSetData.
         */
        public void onPostExecute(String result) {
            try {
                JSONObject jsonObject1 = null;
                if (response != null) {
                    jsonObject1 = new JSONObject(response);
                    int statusCode = jsonObject1.getInt("Status");

                    switch (statusCode) {
                        case 0:
                            // getString throws JSONException when the key is missing, so the null
                            // check only guards the value returned for a present key.
                            String bookedHsty = jsonObject1.getString("BookedHsty");
                            if (bookedHsty != null)
                                getAndSetData(bookedHsty, type);
                            break;
                        case FileConstants.MESSAGE_ACTIVITY_CONSTANT:
                            String messageTitle = jsonObject1.getString("Message");
                            String message2 = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.loadMessageActivity(ctx, messageTitle, message2);
                            break;
                        // Status -4 closes the screen and hands a "lock" extra set to true back
                        // with RESULT_OK, as the Retrofit fetch does.
                        case -4:
                            Intent i = new Intent();
                            i.putExtra("lock", true);
                            setResult(RESULT_OK, i);
                            finish();
                            break;
                        default:
                            String message = jsonObject1.getString("Message");
                            C4UProfessionalsHelper.showToast(ctx, message);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Closes the progress dialog whether the response was handled or the JSON failed to
            // parse.
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }
}
