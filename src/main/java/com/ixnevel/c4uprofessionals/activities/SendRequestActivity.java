/*
 * Collects either a professional ID or a set of registration details (name, email, contact number,
 * service location) and sends one of two requests to the server. In onClick, a filled professional
 * ID wins and goes through getSendRequestApi. Otherwise the four registration fields are validated
 * and sent through saveRegistrationrequestApi. The register field records which path was taken;
 * the Retrofit callbacks and onTaskComplete read it to pick the success message, so it must be set
 * before the request is enqueued. Empty fields get a red-bordered background, and
 * GenericTextWatcher restores the normal background as soon as the user edits that field.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ButtonClick;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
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

/**
 * Acts as its own click listener for the left navigation area and the done button. onTaskComplete
 * handles a JSON string result with the same status rules the Retrofit callbacks apply to
 * CommonDataModel.
 */
public class SendRequestActivity extends Activity implements View.OnClickListener,WebServiceJsonInterface, AsyncTaskCompleteListener<String> {


    private EditText professionalID;
    private EditText name,emailIdSecond,contactNumber,facility_Service;
    /**
     * True when the last request sent was the registration request and false for the professional
     * ID request. It is read only when a reply has status 0, to choose between the two success
     * messages.
     */
    private boolean register;
    /**
     * Must match the whole string: a local part of letters, digits, underscore, hyphen or plus,
     * optionally followed by dot-separated segments, then @, then a domain of labels, and finally
     * a dot followed by at least two letters. A value with no dot after the @ therefore fails.
     */
    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_request_screen);

        professionalID = (EditText) findViewById(R.id.professional_id);
        name=(EditText)findViewById(R.id.full_name);
        emailIdSecond=(EditText)findViewById(R.id.your_email_id);
        contactNumber=(EditText)findViewById(R.id.your_contact_no);
        facility_Service=(EditText)findViewById(R.id.facility_Service);



        // Each watcher is bound to its own field so afterTextChanged can tell by view id which
        // background to reset.
        professionalID.addTextChangedListener(new GenericTextWatcher(professionalID));
        name.addTextChangedListener(new GenericTextWatcher(name));
        emailIdSecond.addTextChangedListener(new GenericTextWatcher(emailIdSecond));
        contactNumber.addTextChangedListener(new GenericTextWatcher(contactNumber));
        facility_Service.addTextChangedListener(new GenericTextWatcher(facility_Service));

        FontableTextView titlr = (FontableTextView) findViewById(R.id.title1);
        titlr.setText("Send Request");

        FontableTextView leftNavigationBtn = (FontableTextView) findViewById(R.id.left_nav);
        leftNavigationBtn.setText(getResources().getString(R.string.back_button));

        // The whole left navigation area, not just its label, is clickable, and onClick finishes
        // the activity for it.
        RelativeLayout leftSide=(RelativeLayout) findViewById(R.id.left_side_navigation);

        leftSide.setOnClickListener(this);

        FontableTextView doneButton = (FontableTextView) findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_side_navigation:
                finish();
                break;

            case R.id.done_button:

                // A non-empty professional ID takes priority: the registration fields are ignored
                // on this path even if they are filled.
                if(professionalID.getText()!=null && !professionalID.getText().toString().equals("")) {
                    // The ID is accepted only when it begins with PRF in any letter case and is
                    // exactly 10 characters long. For example, prf1234567 passes and is sent as
                    // PRF1234567, while PRF12345 (8 characters) gets the error.
                    if (professionalID.getText().toString().toUpperCase().startsWith("PRF") && professionalID.getText().toString().length() == 10){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("UserId", professionalID.getText().toString().toUpperCase());
                        // Set before the call so that a status 0 reply shows the login-details
                        // message rather than the registration one.
                        register = false;
                        getSendRequestApi(map);
                    }
                    else
                    {
                        professionalID.setError("Invalid Professional ID.");
                    }
                }

                else if(name.getText()!=null && emailIdSecond.getText()!=null && contactNumber.getText()!=null && facility_Service.getText()!=null && !(name.getText().toString().equals("")) && !(emailIdSecond.getText().toString().equals("")) && !(contactNumber.getText().toString().equals("")) && !(facility_Service.getText().toString().equals(""))) {
                    // Clears a red border left on the professional ID field by an earlier attempt
                    // with every field empty.
                    professionalID.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    // Checks run in order, email first and then contact number length. The first
                    // failure puts an error on that field and nothing is sent.
                    if(validate(emailIdSecond.getText().toString())){
                    // Only the length is checked: exactly 10 characters. A 9- or 11-character
                    // entry is rejected, and the characters themselves are not inspected.
                    if(contactNumber.getText().toString().length()== 10) {
                        Map<String, String> map = new HashMap<String, String>();
                        // Name and service location are uppercased before sending; email and
                        // contact number are sent as typed.
                        map.put("FirstName", name.getText().toString().toUpperCase());
                        map.put("EmailID", emailIdSecond.getText().toString());
                        map.put("ContactNo", contactNumber.getText().toString());
                        map.put("ServiceLocation", facility_Service.getText().toString().toUpperCase());
                        // Connectivity is checked before register changes, so an offline tap only
                        // shows a toast and leaves the flag as it was.
                        if (WebServiceHelper.checkInternetConnection(this)) {
                            register = true;
                            saveRegistrationrequestApi(map);
                        } else {
                            C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
                        }
                    }
                    else {
                          contactNumber.setError("Invalid Contact Number.");
                    }
                    }
                    else{

                            emailIdSecond.setError("Invalid Email ID.");

                    }

                } else {
                    if((professionalID.getText()!=null && !(professionalID.getText().toString().equals("")))){
                        if((professionalID.getText().toString().length()== 0)) {
                        professionalID.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                            professionalID.setError("Professional Id required");
                        }

                    }

                    // At least one registration field has text, so the form is partly filled. Each
                    // empty field gets a red border, and the professional ID border is reset
                    // because the user is on the registration path.
                    if ((getEditTextValidate(name)) || (getEditTextValidate(emailIdSecond)) || (getEditTextValidate(contactNumber)) || (getEditTextValidate(facility_Service)))
                    {
                        if((name.getText().toString().length()== 0)) {
                            name.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                        }
                        if((emailIdSecond.getText().toString().length()== 0)) {
                            emailIdSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                        }
                        if((contactNumber.getText().toString().length()== 0)) {
                            contactNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                        }
                        if((facility_Service.getText().toString().length()== 0)) {
                            facility_Service.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                        }
                        professionalID.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    }
                    else {
                        // Every field is empty: the professional ID field is highlighted and a
                        // toast asks for it.
                        professionalID.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                        C4UProfessionalsHelper.getToast(this, getResources().getString(R.string.enter_professiona_id)).show();

                    }
                }

                break;
        }
    }
    /**
     * Compiles EMAIL_PATTERN on each call and uses matches(), so the whole string must fit the
     * pattern, not just a substring.
     */
    public boolean validate(String emailStr) {
        Matcher matcher;
       Pattern pattern  = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(emailStr);
        return matcher.matches();

    }
    /**
     * Parses a JSON string with an integer Status and a string Message. Status 0 shows a success
     * alert whose text depends on register; -2 shows a failure alert with the server's Message;
     * any other value shows Message as a toast. A malformed string or a missing key throws
     * JSONException, which is only printed, so the user sees nothing.
     */
    @Override
    public void onTaskComplete(String response, int callingWebApi) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("Status");
            if (status == 0) {
                if(register) {
                    C4UProfessionalsHelper.showAlert(this, true, false, "Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), new ButtonClick(this));
                }
                else
                {
                    String message = jsonObject.getString("Message");
                    C4UProfessionalsHelper.showAlert(this, true, false, "Your login details has been successfully sent to your Registered Email ID.", getResources().getString(R.string.success_title), new ButtonClick(this));
                }

            } else if(status == -2){
                String message = jsonObject.getString("Message");
                C4UProfessionalsHelper.showAlert(this, true, false, message, getResources().getString(R.string.failed_title), new ButtonClick(this));
            } else {
                String message = jsonObject.getString("Message");
                C4UProfessionalsHelper.showToast(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Restores the default background of the one field it watches after any text change, undoing a
     * red border set by onClick. Only afterTextChanged does any work.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            // Dispatches on the watched view's id; a watcher attached to a field not listed here
            // does nothing.
            switch (view.getId()) {
                case R.id.professional_id:

                    professionalID.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    break;

                case R.id.full_name:
                    name.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    break;

                case R.id.your_email_id:
                    emailIdSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    break;

                case R.id.your_contact_no:
                    contactNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    break;

                case R.id.facility_Service:
                    facility_Service.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Returns true when the field has at least one character. Whitespace counts, so a single space
     * is treated as filled.
     */
    private boolean getEditTextValidate(EditText editTextVal){
        return editTextVal.getText() != null && editTextVal.getText().toString().length() > 0 ? true : false;
    }

    /**
     * Sends the UserId map to the service whose base URL is SplashActivity.appServiceLink plus a
     * trailing slash. A progress dialog stays up until one of the two callbacks cancels it.
     */
    private void getSendRequestApi(Map<String,String> professionId) {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        C4UProfessionalsHelper.removeNullFromMap(professionId);

        Call<ArrayList<CommonDataModel>> commonDataModelCall = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getSendRequestApi(professionId);
        commonDataModelCall.enqueue(new Callback<ArrayList<CommonDataModel>>()
        {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

                // Only HTTP 200 is treated as a reply; any other code shows a server connection
                // error.
                if (response.code() == 200) {
                    try {
                        // The body is a list and only its first element is used. A null body or an
                        // empty list throws inside the try and ends in the generic error toast.
                        CommonDataModel commonDataModel = response.body().get(0);
                        int status = commonDataModel.getStatus();
                        // Applies the same status rules as onTaskComplete: 0 is success, -2 is a
                        // failure alert with the server message, and anything else is a toast.
                        if (status == 0) {
                            if(register) {
                                C4UProfessionalsHelper.showAlert(SendRequestActivity.this, true, false,"Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), new ButtonClick(SendRequestActivity.this));
                            }
                            else
                            {
                                String message = commonDataModel.getMessage();
                                C4UProfessionalsHelper.showAlert(SendRequestActivity.this, true, false,"Your login details has been successfully sent to your Registered Email ID.", getResources().getString(R.string.success_title), new ButtonClick(SendRequestActivity.this));
                            }

                        }
                        else if(status == -2) {

                            String message = commonDataModel.getMessage();
                            C4UProfessionalsHelper.showAlert(SendRequestActivity.this, true, false, message, getResources().getString(R.string.failed_title), new ButtonClick(SendRequestActivity.this));
                        }
                        else {
                            String message = commonDataModel.getMessage();
                            C4UProfessionalsHelper.showToast(SendRequestActivity.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(SendRequestActivity.this, getString(R.string.something_went_wrong));
                    }
                }
                else
                {
                    C4UProfessionalsHelper.showToast(SendRequestActivity.this, getString(R.string.server_connection_error));
                }
                // Runs after the 200 path, including a caught exception, and after the non-200
                // toast, so the dialog is dismissed in each of those outcomes.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }
            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> commonDataModelCall, Throwable t) {
                // Covers network or conversion failure: the dialog is dismissed first, then a
                // connection error is shown.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(SendRequestActivity.this, getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Follows the same flow as getSendRequestApi but calls saveRegistrationrequestApi with the
     * four registration fields. register is true on this path, so a status 0 reply shows the
     * registration success message.
     */
    private void saveRegistrationrequestApi(Map<String,String> saveRegistrationDetails) {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        C4UProfessionalsHelper.removeNullFromMap(saveRegistrationDetails);

        Call<ArrayList<CommonDataModel>> commonDataModelCall = RetroClient.getApiService(SplashActivity.appServiceLink + "/").saveRegistrationrequestApi(saveRegistrationDetails);
        commonDataModelCall.enqueue(new Callback<ArrayList<CommonDataModel>>()
        {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

                if (response.code() == 200) {
                    try {
                        // As in getSendRequestApi, only the first list element is read, and a null
                        // or empty body falls into the catch.
                        CommonDataModel commonDataModel = response.body().get(0);
                        int status = commonDataModel.getStatus();
                        if (status == 0) {
                            if(register) {
                                C4UProfessionalsHelper.showAlert(SendRequestActivity.this, true, false,"Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), new ButtonClick(SendRequestActivity.this));
                            }
                            else
                            {
                                String message = commonDataModel.getMessage();
                                C4UProfessionalsHelper.showAlert(SendRequestActivity.this, true, false,"Your login details has been successfully sent to your Registered Email ID.", getResources().getString(R.string.success_title), new ButtonClick(SendRequestActivity.this));
                            }


                        }
                        else if(status==-2){

                            String message = commonDataModel.getMessage();
                            C4UProfessionalsHelper.showAlert(SendRequestActivity.this, true, false, message, getResources().getString(R.string.failed_title), new ButtonClick(SendRequestActivity.this));
                        }
                        else {
                            String message = commonDataModel.getMessage();
                            C4UProfessionalsHelper.showToast(SendRequestActivity.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(SendRequestActivity.this, getString(R.string.something_went_wrong));
                    }
                }
                else
                {
                    C4UProfessionalsHelper.showToast(SendRequestActivity.this, getString(R.string.server_connection_error));
                }
                // Cancels the dialog once the reply has been handled, whichever branch ran.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }
            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> commonDataModelCall, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(SendRequestActivity.this, getString(R.string.internet_connection_error));
            }
        });
    }


}
