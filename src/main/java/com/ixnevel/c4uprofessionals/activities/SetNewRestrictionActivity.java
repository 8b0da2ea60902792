/*
 * Collects a personnel member and a reason from two picker screens, then sends them with client
 * and professional details as one save call to the web service. The "Screen Type" extra picks the
 * mode. When it equals the set_new_restriction string, the call is sent as RESTRICT. Otherwise it
 * is sent as REQUEST, with the "Prefers Member" reason preselected when the shared reason list
 * holds it. Picks come back through onActivityResult under request codes 1001 and 1002 and stay in
 * fields until Confirm. A successful save sets the reset flag, which is handed back to the caller
 * when the screen closes.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.model.Reason;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * This Activity is used to show all the details required to set a new restriction or request
 */
public class SetNewRestrictionActivity extends Activity implements
        WebServiceJsonInterface, View.OnClickListener, AsyncTaskCompleteListener<String> {

    private FontableTextView selectReason, selectPersonnel;
    /**
     * Personnel returned by SelectPersonnelActivity. It is null until one is picked, or after the
     * picker returns none, and Confirm refuses to send while it is null.
     */
    private Personnel personnel;
    /**
     * Shared instance from getInstance that supplies the client info and the reason list used
     * here.
     */
    private PersonnelJSonLocator personnelJSonLocator;
    /**
     * Reason to send, set from the picker or preselected in request mode; Confirm refuses to send
     * while it is null.
     */
    private Reason reasonSelected;

    /**
     * Becomes true only after the server reports status 0. It is returned as the "reset" extra so
     * the calling screen can tell that a save happened.
     */
    private boolean reset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_new_restriction_screen);

        // Getting instance of the personnel locator
        personnelJSonLocator = PersonnelJSonLocator.getInstance();

        // Setting up views
        selectPersonnel = findViewById(R.id.select_personnel);
        selectReason = findViewById(R.id.reason);
        FontableButton confirmSelection = findViewById(R.id.confirm_selection);
        FontableTextView clientName = findViewById(R.id.client_name);
        confirmSelection.setOnClickListener(this);

        RelativeLayout layout = findViewById(R.id.select_personnel_layout);
        layout.setOnClickListener(this);
        layout = findViewById(R.id.select_reason_layout);
        layout.setOnClickListener(this);

        FontableTextView leftNav = findViewById(R.id.left_nav);
        leftNav.setText(getResources().getString(R.string.back_button));
        leftNav.setOnClickListener(this);

        FontableTextView title = findViewById(R.id.title1);

        /*
         *  checking the client details are not equal to null then setting the client details
         */
        if (personnelJSonLocator.getClientInfo() != null) {
            // The client name is shown only when the locator already holds client info.
            clientName.setText(personnelJSonLocator.getClientInfo().getClientNAme());
        }

        /*
         *  for a new restriction showing the restriction text, otherwise preselecting the "Prefers Member" reason
         */
        if (getIntent().getStringExtra("Screen Type") != null && getIntent().getStringExtra("Screen Type")
                .equals(getResources().getString(R.string.set_new_restriction))) {
            FontableTextView sendRequestText = findViewById(R.id.send_request_text1);
            sendRequestText.setText(getResources().getString(R.string.set_restriction_text1));
        } else {
            // checking if a reason called "Prefers Member" is available
            if (personnelJSonLocator.getReasonList().contains((new Reason("", "Prefers Member")))) {
                // Both lookups use a probe Reason with an empty id, so matching depends on
                // Reason.equals. The entry taken from the list by index is kept, rather than the
                // probe, so its real id is available for the ReasonId field.
                int reasonIndex = personnelJSonLocator.getReasonList().indexOf(new Reason("", "Prefers Member"));

                // Selecting the reason and finally showing in select_reason text view
                if (reasonIndex != -1 && reasonIndex < personnelJSonLocator.getReasonList().size()) {
                    reasonSelected = personnelJSonLocator.getReasonList().get(reasonIndex);
                    selectReason.setText(reasonSelected.getDescription());
                }
            }
        }

        // Setting title to the Nav Bar
        title.setText(getIntent().getStringExtra("Screen Type"));

        // The nav bar's done and lock controls play no part on this screen, so they are hidden.
        findViewById(R.id.done_button).setVisibility(View.GONE);
        findViewById(R.id.lock).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // confirming the selection of both the Reason and the Personnel
            case R.id.confirm_selection:
                // Personnel is checked before reason, so when both are missing only the personnel
                // warning appears.
                if (personnel == null) {
                    C4UProfessionalsHelper.showAlert(this, true, false,
                            "Please select appropriate personnel first.", getResources().getString(R.string.warning), null);
                } else if (reasonSelected == null) {
                    C4UProfessionalsHelper.showAlert(this, true, false,
                            "Please select appropriate reason first.", getResources().getString(R.string.warning), null);
                } else {

                    // Saving or Requesting the required details
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                    Calendar mCalendar = Calendar.getInstance();
                    Map<String, String> detailsMap = new HashMap<>();
                    // The professional name comes from the private preference file, trimmed and
                    // upper-cased; a missing key gives an empty string.
                    detailsMap.put("ProfName", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_NAME", "").trim().toUpperCase());
                    detailsMap.put("MemberName", personnel.getName().toUpperCase());
                    detailsMap.put("MemberId", personnel.getMemberID());
                    // The client name is upper-cased like the member and professional names, while
                    // the reason description is sent as stored.
                    detailsMap.put("ClientName", personnelJSonLocator.getClientInfo().getClientNAme().toUpperCase());
                    detailsMap.put("ReasonDesc", reasonSelected.getDescription());

                    /*
                     *  setting the operation type whether it is setting a restriction or a request
                     */
                    if (getIntent().getStringExtra("Screen Type") != null && getIntent().getStringExtra("Screen Type")
                            .equals(getResources().getString(R.string.set_new_restriction))) {
                        // This matches the mode test in onCreate, so the title, the hint text and
                        // RRType always agree.
                        detailsMap.put("RRType", "RESTRICT");
                    } else {
                        detailsMap.put("RRType", "REQUEST");
                    }

                    // ReqDate is always sent as the fixed value 01/01/1900.
                    detailsMap.put("ReqDate", "01/01/1900");
                    detailsMap.put("ClientId", personnelJSonLocator.getClientInfo().getClientId());
                    // User and ProfId both take the same PROFESSIONAL_ID preference.
                    detailsMap.put("User", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
                    detailsMap.put("ProfId", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                            MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
                    detailsMap.put("ReasonId", reasonSelected.getReasonID());
                    // The call is asynchronous; the outcome arrives later in the Retrofit
                    // callbacks.
                    saveClientReqResApi(detailsMap);
                }
                break;
            // selecting the personnel from the list
            case R.id.select_personnel_layout:
                // Passes the current personnel as selected_item. The reply returns under request
                // code 1002.
                startActivityForResult(new Intent(SetNewRestrictionActivity.this
                        , SelectPersonnelActivity.class).putExtra("selected_item", personnel), 1002);
                break;
            // Selecting the appropriate reason from the list
            case R.id.select_reason_layout:
                // Passes the current reason as selected_item. The reply returns under request code
                // 1001.
                startActivityForResult(new Intent(SetNewRestrictionActivity.this
                        , SelectReasonActivity.class).putExtra("selected_item", reasonSelected), 1001);
                break;
            case R.id.left_nav: {
                // Back always finishes with RESULT_OK, so the caller must read the reset extra to
                // learn whether anything was saved.
                Intent intent = new Intent();
                intent.putExtra("reset", reset);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a picker that was backed out of, leaves the
        // current picks unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // A RESULT_OK reply without a selected_item clears the reason and shows the
                    // no-reason text, so Confirm will refuse until a new reason is picked.
                    if (data.getParcelableExtra("selected_item") != null) {
                        reasonSelected = data.getParcelableExtra("selected_item");
                        selectReason.setText(reasonSelected.getDescription());
                    } else {
                        reasonSelected = null;
                        selectReason.setText(getResources().getString(R.string.no_reason_selected));
                    }
                    break;

                case 1002:
                    // A personnel reply follows the same rule: a missing item clears the pick and
                    // shows the no-personnel text.
                    if (data.getParcelableExtra("selected_item") != null && !data.getParcelableExtra("selected_item").equals("")) {
                        personnel = data.getParcelableExtra("selected_item");
                        selectPersonnel.setText(personnel.getName());
                    } else {
                        personnel = null;
                        selectPersonnel.setText(getResources().getString(R.string.no_personnel_selected));
                    }
                    break;
            }
        }
    }

    @Override
    public void onTaskComplete(String result, int webMethod) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("Status") == 0) {
                reset = true;
                showAlert(this, true, false, getResources().getString(R.string.request_saved),
                        getResources().getString(R.string.success_title));
            } else if (jsonObject.getInt("Status") == -2) {
                C4UProfessionalsHelper.showAlert(this, true
                        , false, jsonObject.getString("Message"), getResources().getString(R.string.restriction_denied), null);
            } else {
                C4UProfessionalsHelper.showToast(this, jsonObject.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * @param ok whether to show an OK button, which returns the reset flag and finishes the activity
     * @param cancelable whether to show a cancel button
     * @param message the message to show
     * @param title the dialog title, set when not empty
     * Shows the result message after a request has been processed
     */
    private void showAlert(final Context context, boolean ok, boolean cancelable, String message, String title) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppBaseTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        // setCancelable(false) keeps the back key from dismissing the dialog; the cancelable
        // parameter only decides whether a Cancel button is added.
        builder.setMessage(message).setCancelable(false);

        if (ok) {
            builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // After a success, OK returns the reset flag and closes the screen, just as
                    // the back button does.
                    dialog.cancel();
                    Intent intent = new Intent();
                    intent.putExtra("reset", reset);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        if (cancelable) {
            builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }

        AlertDialog alert = builder.create();
        // The title is applied only when it is not empty, so an empty string leaves the dialog
        // untitled.
        if (title.length() > 0) {
            alert.setTitle(title);
        }
        alert.show();
    }


    /*
     * @param map the request details
     * this method is used to save the restriction or request
     */
    private void saveClientReqResApi(Map<String, String> map) {
        // The progress dialog is shown before the call and dismissed in both onResponse and
        // onFailure.
        final ProgressDialog dialog = C4UProfessionalsHelper.progressDialog(this,
                getResources().getString(R.string.loading_dialog));
        dialog.show();

        C4UProfessionalsHelper.removeNullFromMap(map);

        // The base URL is SplashActivity.appServiceLink with a trailing slash, as Retrofit expects
        // of a base URL.
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").saveClientReqResApi(map);

        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

                // Only HTTP 200 is parsed. Any other code shows the server-connection toast.
                if (response.code() == 200) {
                    try {

                        // Only the first element's status is read. An empty or null body throws
                        // here and falls into the catch, which shows the generic error toast.
                        int status = response.body().get(0).getStatus();
                        if (status == 0) {
                            reset = true;
                            showAlert(SetNewRestrictionActivity.this, true, false
                                    , getResources().getString(R.string.request_saved), getResources().getString(R.string.success_title));
                        } else if (status == -2) {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showAlert(SetNewRestrictionActivity.this, true
                                    , false, message, getResources().getString(R.string.restriction_denied), null);
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(SetNewRestrictionActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(SetNewRestrictionActivity.this, getString(R.string.something_went_wrong));
                    }
                } else {
                    C4UProfessionalsHelper.showToast(SetNewRestrictionActivity.this, getString(R.string.server_connection_error));
                }
                // Reached after every 200 and non-200 branch, so the progress dialog never stays
                // on screen after a response.
                C4UProfessionalsHelper.cancelProgressDialog(dialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(dialog);
                // onFailure covers calls that got no HTTP response at all, reported to the user as
                // an internet connection error.
                C4UProfessionalsHelper.showToast(SetNewRestrictionActivity.this, getString(R.string.internet_connection_error));
            }
        });
    }
}
