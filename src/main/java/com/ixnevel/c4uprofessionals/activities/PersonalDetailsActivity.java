/*
 * Loads and edits a professional's personal details: first name, last name, preferred name,
 * gender, qualification and designation. onCreate wires the screen and, when online, calls
 * getProfDetailApi, whose Retrofit reply carries three JSON strings. These are parsed in turn into
 * qualificationList, designationList and personalDetails, and then setData binds the spinners and
 * fills the form from those fields. The save label runs onClick's name checks, then
 * saveProfDetailApi posts the object that creatJSon builds from the current form. The GetData and
 * SaveData tasks do the same load and save through WebServiceHelper, parsing a single JSON object
 * instead of a list.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.adapters.DescriptionAdapter;
import com.ixnevel.c4uprofessionals.adapters.GeneralAdapter;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.model.PersonalDetails;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as the click listener for the save and menu labels; the sliding menu is opened and closed
 * with the inherited toggle().
 */
public class PersonalDetailsActivity extends SlidingFragmentActivity implements WebServiceJsonInterface, View.OnClickListener {
    private Spinner genderSpinner;
    private EditText fistNameEdit, lastNameEdit, preferrdNameEdit;
    private Spinner qualificationSpinner, designationspinner;
    private GeneralAdapter qualificationAdapter;
    /**
     * Index 0 always holds the "Select Qualification" placeholder and later indexes hold QualID
     * strings, so spinner positions map one to one onto this list, which setData and creatJSon
     * both rely on.
     */
    private List<String> qualificationList;
    private DescriptionAdapter designationAdapter;
    /**
     * Index 0 is a placeholder Expertise whose id and name are both "Select Designation"; later
     * entries come from the DesID and DesName fields of the response.
     */
    private List<Expertise> designationList;
    /**
     * Stays null until getPersonalDetails parses an entry; setData skips filling the form and
     * creatJSon falls back to the stored e-mail while it is null.
     */
    private PersonalDetails personalDetails;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details);
        genderSpinner = (Spinner) findViewById(R.id.spinner1);
        FontableTextView left_nav = (FontableTextView) findViewById(R.id.left_nav);
        left_nav.setText(getResources().getString(R.string.left_nav_icon));
        // The shared done label is relabelled as a green save action for this screen.
        FontableTextView done_button = (FontableTextView) findViewById(R.id.done_button);
        done_button.setText(getResources().getString(R.string.save));
        done_button.setTextColor(getResources().getColor(R.color.save_text_green_color));
        // A later setOnClickListener on left_nav, inside the try block, replaces this listener;
        // both paths end in toggle().
        left_nav.setOnClickListener(this);
        done_button.setOnClickListener(this);

        RadioButton male=((RadioButton)findViewById(R.id.male));
        RadioButton female=((RadioButton)findViewById(R.id.female));

        // On a display with density 1.5 the result is 8 * 1.5 + 0.5 = 12.5, which the int cast
        // truncates to 12 px; the added 0.5 makes the cast round to the nearest pixel. Each radio
        // button keeps its other padding and gains that much on the left.
        float scale = getResources().getDisplayMetrics().density;

        // 8dp converted to pixels
        int dpAsPixels = (int) (8*scale + 0.5f);

        ((RadioButton)findViewById(R.id.male)).setPadding(male.getPaddingLeft() +
                dpAsPixels, male.getPaddingTop(),male.getPaddingRight(), male.getPaddingBottom());
        ((RadioButton)findViewById(R.id.female)).setPadding(female.getPaddingLeft() +
                dpAsPixels, female.getPaddingTop(),female.getPaddingRight(), female.getPaddingBottom());
        FontableTextView title1 = (FontableTextView) findViewById(R.id.title1);
        title1.setText(getResources().getString(R.string.personal_details));

        fistNameEdit = (EditText) findViewById(R.id.first_name_edit);
        lastNameEdit = (EditText) findViewById(R.id.last_name_edit);
        preferrdNameEdit = (EditText) findViewById(R.id.preferred_name_edit);

        // Undoes the marking that onClick applies to an empty first name: any edit resets the
        // border and clears the error, and emptying the field puts the hint back.
        fistNameEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                fistNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background));
                fistNameEdit.setError(null);
                if(s != null &&  s.length()==0){
                    fistNameEdit.setHint(getResources().getString(R.string.first_name));}
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }});

        // Any exception in the rest of setup is printed and swallowed, so the screen stays open
        // without loaded data.
        try {
            FontableTextView titleLeftTxt = (FontableTextView) findViewById(R.id.left_nav);

            titleLeftTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggle();
                }
            });

            qualificationSpinner = (Spinner) findViewById(R.id.qualification_spinner);
            designationspinner = (Spinner) findViewById(R.id.designation_Spinner);
            // The lists are created here, before any response arrives, so the parse methods can
            // clear and refill them.
            qualificationList = new ArrayList<String>();
            designationList = new ArrayList<Expertise>();
            LeftNavigationMenuHelper.smoothLeftRightNavigation(PersonalDetailsActivity.this);
            // When offline nothing is loaded and setData never runs, so the spinners have no
            // adapters and a toast is the only feedback.
            if(WebServiceHelper.checkInternetConnection(this)){
                getProfDetailApi();
            }else {
                C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from a JSON array whose elements carry a QualID field. For example,
     * [{"QualID":"BSc"},{"QualID":"MSc"}] yields ["Select Qualification", "BSc", "MSc"]. On a
     * JSONException the entries added before the failure are kept.
     */
    protected void getQualificationList(String response){
        try {
            // Clearing first stops a second load from appending duplicates after the old entries.
            qualificationList.clear();
            qualificationList.add("Select Qualification");
            JSONArray jsonArray = new JSONArray(response);
            for(int i = 0; i<jsonArray.length(); i++){
                // Each element is read as text and parsed again, so an element may be a nested
                // object or a string holding object text.
                String value= jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(value);
                String qual = (jsonObject.getString("QualID"));
                qualificationList.add(qual);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The placeholder is added before the try block, so it is present even when the response
     * cannot be parsed.
     */
    protected void getDesignationList(String response){
        designationList.clear();
        designationList.add(new Expertise("Select Designation","Select Designation"));
        try {
            JSONArray jsonArray = new JSONArray(response);
            for(int i = 0; i<jsonArray.length(); i++){
                String value= jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(value);
                // The constructor takes the id first and the display name second, the same order
                // used for the placeholder.
                Expertise expertise = new Expertise(jsonObject.getString("DesID"), jsonObject.getString("DesName"));
                designationList.add(expertise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets personalDetails to null, then builds one PersonalDetails per array element, so only
     * the last element is kept, and an empty array leaves it null. A missing key throws
     * JSONException, which leaves the result of the previous element, or null. Note that the
     * constructor's argument order differs from the order in which the keys are read.
     */
    protected void getPersonalDetails(String response){
        personalDetails = null;
        try {
            JSONArray jsonArray = new JSONArray(response);
            for(int i = 0; i<jsonArray.length(); i++){
                String value= jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(value);
                String profHId = jsonObject.getString("ProfHId");
                String fName = jsonObject.getString("FName");
                String lName = jsonObject.getString("LName");
                String pName = jsonObject.getString("PName");
                String email = jsonObject.getString("Email");
                // The key is read as Gnder; creatJSon writes the same key when saving.
                String gender = jsonObject.getString("Gnder");
                String qual = jsonObject.getString("Qual");
                String desName = jsonObject.getString("DesName");
                String desID = jsonObject.getString("DesID");
                // Trimming matters downstream: setData compares gender with "M", "F" and "N"
                // exactly and looks up the qualification by equality, so stray whitespace would
                // stop a match.
                personalDetails = new PersonalDetails(profHId.trim(), fName.trim(), lName.trim(), gender.trim(), desID.trim(), email.trim(), pName.trim(), desName.trim(), qual.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; nothing is released here.
        super.onDestroy();
    }


    /**
     * Must run after the three parse methods, because it builds new adapters over the current
     * lists and reads personalDetails. The adapters are recreated on every call.
     */
    protected void setData(){
        qualificationAdapter = new GeneralAdapter(qualificationList, this);
        qualificationSpinner.setAdapter(qualificationAdapter);
        designationAdapter = new DescriptionAdapter(designationList, this);
        designationspinner.setAdapter(designationAdapter);

        // Each spinner passes the chosen position back to its adapter through setSelected.
        designationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                designationAdapter.setSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        qualificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                qualificationAdapter.setSelected(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        if(personalDetails != null){
            fistNameEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getFirstName()));
            lastNameEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getLastName()));
            preferrdNameEdit.setText(C4UProfessionalsHelper.ISnull(personalDetails.getPreferredName()));
            // Gender maps to spinner positions as follows: "M" to 0, "F" to 1 and "N" to 2. Any
            // other value leaves the spinner where it was.
            if(personalDetails.getGender() != null  && personalDetails.getGender().equals("M")){
                genderSpinner.setSelection(0);
            }else  if(personalDetails.getGender() != null && personalDetails.getGender().equals("F")){
                genderSpinner.setSelection(1);
            }else if(personalDetails.getGender() != null && personalDetails.getGender().equals("N")){
                genderSpinner.setSelection(2);
            }
            // The spinner is disabled, so gender cannot be changed here; creatJSon still sends
            // whatever item it shows.
            genderSpinner.setEnabled(false);
            if(personalDetails.getQualification() != null && !personalDetails.getQualification().equals("")){
                // The profile's Qual must equal a QualID string in the list. Because the
                // placeholder sits at 0, a match is always at 1 or above, and -1 means no match,
                // in which case the selection is left as it is.
                int position = qualificationList.indexOf(personalDetails.getQualification());
                if(position != -1){
                    qualificationSpinner.setSelection(position);
                }
            }

            if(personalDetails.getDesignationID() != null && !personalDetails.getDesignationID().equals("")){
                // indexOf compares entries using Expertise.equals, so whether this freshly built
                // object finds its entry depends on how that method is defined.
                Expertise exp = new Expertise(personalDetails.getDesignationID(), personalDetails.getDesignationName());
                int position = designationList.indexOf(exp);
                if(position != -1){
                    designationspinner.setSelection(position);
                }
            }


        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.done_button:
                // An empty first name only marks the field with a red border and an error; nothing
                // is sent, and the TextWatcher clears the marking on the next edit.
                if(fistNameEdit.getText() ==null || fistNameEdit.getText().toString().equals("")){
                    if(fistNameEdit.getText().toString().equals("")){
                        fistNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_with_red_border));
                        fistNameEdit.setError("First Name is mandatory.");
                    }
                }else{
                    // The negated class allows letters, digits, the space and the double quote.
                    // find() reports any other character, so "Mary Ann" passes but "Anne-Marie" is
                    // rejected because of the hyphen.
                    String specialCharacter = "[^A-Za-z0-9\" \"]";
                    Pattern p = Pattern.compile(specialCharacter);
                    // The fields are checked in order and only the first offending field gets an
                    // error. The save happens only when all three pass, and the last and preferred
                    // names may be empty.
                    if(p.matcher(fistNameEdit.getText().toString()).find()){
                        fistNameEdit.setError("Special characters not allowed.");
                    }else if (p.matcher(lastNameEdit.getText().toString()).find()){
                        lastNameEdit.setError("Special characters not allowed.");
                    }else if (p.matcher(preferrdNameEdit.getText().toString()).find()){
                        preferrdNameEdit.setError("Special characters not allowed.");
                    }else{
                        if(WebServiceHelper.checkInternetConnection(this)){
                            saveProfDetailApi();
                        }else {
                            C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
                        }
                    }
                }
                break;
            case R.id.left_nav:
                toggle();
                break;
        }
    }
    /**
     * Builds a one-element array holding the profile object, with names sent upper case. If an
     * exception occurs before the final put, it is printed and an empty array is returned.
     */
    protected JSONArray creatJSon(){
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject  = new JSONObject();
        try {
            SharedPreferences preferences = this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
            // If no professional id was stored, the empty-string default is sent instead.
            jsonObject.put("ProfHId", preferences.getString("PROFESSIONAL_ID" ,""));
            jsonObject.put("FName", fistNameEdit.getText().toString().toUpperCase());
            jsonObject.put("LName", lastNameEdit.getText().toString().toUpperCase());
            // When the radio group is visible, gender comes from the checked button. If neither
            // button is checked, no Gnder key is written at all.
            if(((RadioGroup)findViewById(R.id.radiogroup)).getVisibility() == View.VISIBLE){
                if(((RadioGroup)findViewById(R.id.radiogroup)).getCheckedRadioButtonId() == R.id.male){
                    jsonObject.put("Gnder", "M");
                }else if(((RadioGroup)findViewById(R.id.radiogroup)).getCheckedRadioButtonId() == R.id.female){
                    jsonObject.put("Gnder", "F");
                }
            }else{
                // Item ids 0 and 1 map to M and F, the same numbers setData uses as positions; any
                // other id, including the one returned when nothing is selected, sends N.
                if(genderSpinner.getSelectedItemId() == 0){
                    jsonObject.put("Gnder", "M");
                }else if(genderSpinner.getSelectedItemId() == 1){
                    jsonObject.put("Gnder", "F");
                }else{
                    jsonObject.put("Gnder", "N");
                }
            }
            // Position 0 is the placeholder and -1 means nothing is selected; both send an empty
            // Qual.
            if(qualificationSpinner.getSelectedItem() != null && qualificationSpinner.getSelectedItemPosition() != 0 && qualificationSpinner.getSelectedItemPosition() != -1){
                jsonObject.put("Qual", qualificationList.get(qualificationSpinner.getSelectedItemPosition()));
            }else {
                jsonObject.put("Qual", "");
            }
            // When no profile was loaded, the e-mail address stored at log-in goes out instead.
            jsonObject.put("Email", C4UProfessionalsHelper.ISnull(personalDetails == null
                    ? preferences.getString("EMAIL_PREFERNCE", "") : personalDetails.getEmail()));
            jsonObject.put("PName", preferrdNameEdit.getText().toString().toUpperCase());

            // Sends both the name and the id of the chosen designation; the placeholder or no
            // selection sends both as empty strings.
            if(designationspinner.getSelectedItem() != null && designationspinner.getSelectedItemPosition() != 0 && designationspinner.getSelectedItemPosition() != -1){
                jsonObject.put("DesName", designationList.get(designationspinner.getSelectedItemPosition()).getDescription());
                jsonObject.put("DesID", designationList.get(designationspinner.getSelectedItemPosition()).getExpetiseID());
            }else{
                jsonObject.put("DesID", "");
                jsonObject.put("DesName", "");
            }
            // The server receives an array even though it holds a single object.
            jsonArray.put(jsonObject);

        }catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Empties the three name fields, unchecks the radio group and moves both spinners back to
     * their placeholder at position 0.
     */
    protected void clearData(){
        ((RadioGroup)findViewById(R.id.radiogroup)).clearCheck();
        fistNameEdit.setText("");
        lastNameEdit.setText("");
        preferrdNameEdit.setText("");
        qualificationSpinner.setSelection(0);
        designationspinner.setSelection(0);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden on every touch, including touches on the edit fields, before the
        // touch is dispatched as usual.
        C4UProfessionalsHelper.hide_keyboard(this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fetches the qualifications, designations and profile in one call and shows a progress dialog
     * until the reply is handled. Only the first element of the returned list is read.
     */
    private void getProfDetailApi(){
        ProgressDialog progressDialog;
        progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        SharedPreferences preferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
        // A Retrofit base URL must end with a slash, hence the appended "/".
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink+"/")
                .getProfDetailApi(preferences.getString("PROFESSIONAL_ID" ,""));
        // The anonymous callback can only capture a final local, so the dialog is copied into one.
        final ProgressDialog finalProgressDialog = progressDialog;
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, retrofit2.Response<ArrayList<CommonDataModel>> response) {
                // Only HTTP 200 is read; any other code gives the server-error toast.
                if (response.code()==200) {
                    try {
                        // A null or empty body throws here, and the catch below turns that into
                        // the something-went-wrong toast.
                        int statusCode = response.body().get(0).getStatus();
                        if (statusCode == 0) {
                            String qualificationResponse = response.body().get(0).getQual();
                            String designationResponse = response.body().get(0).getDes();
                            String personalDetails = response.body().get(0).getProfDtl();
                            // The lists and the profile must be parsed before setData, which reads
                            // all three fields.
                            getQualificationList(qualificationResponse);
                            getDesignationList(designationResponse);
                            getPersonalDetails(personalDetails);
                            setData();

                        } else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String responseMsg = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(PersonalDetailsActivity.this, responseMsg, title);
                        } else {
                            String responseMsg = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, responseMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, getString(R.string.something_went_wrong));
                    }
                }else {
                    C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, getString(R.string.server_connection_error));
                }
                // The dialog is closed after every onResponse path; onFailure closes it too.
                C4UProfessionalsHelper.cancelProgressDialog(finalProgressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(finalProgressDialog);
                C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Posts the form as ProfDtl, which holds the JSON array text, together with ProfID. The reply
     * is handled with the same three-way status check as the load call.
     */
    private void saveProfDetailApi(){
        ProgressDialog progressDialog;
        progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ProfDtl", creatJSon().toString());
        SharedPreferences preferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
        jsonParams.put("ProfID", preferences.getString("PROFESSIONAL_ID" ,""));
        C4UProfessionalsHelper.removeNullFromMap(jsonParams);
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink+"/")
                .saveProfDetailApi(jsonParams);
        final ProgressDialog finalProgressDialog = progressDialog;
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, retrofit2.Response<ArrayList<CommonDataModel>> response) {
                if (response.code()==200) {
                    try {
                        int statusCode = response.body().get(0).getStatus();
                        if (statusCode == 0) {

                            try {
                                // The progress dialog is closed before the success alert is shown.
                                C4UProfessionalsHelper.cancelProgressDialog(finalProgressDialog);
                                C4UProfessionalsHelper.showAlert(PersonalDetailsActivity.this, true, false, "Your changes has been saved successfully.", getResources().getString(R.string.success_title), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String responseMsg = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(PersonalDetailsActivity.this, responseMsg, title);
                        } else {
                            String responseMsg = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, responseMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, getString(R.string.something_went_wrong));
                    }
                }else {
                    C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, getString(R.string.server_connection_error));
                }
                C4UProfessionalsHelper.cancelProgressDialog(finalProgressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(finalProgressDialog);
                C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Loads the same data as getProfDetailApi, but with a blocking WebServiceHelper request on the
     * background thread. The reply text is kept in the response field, which onPostExecute parses
     * on the UI thread, so the "" returned by doInBackground is not read.
     */
    private class GetData extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private String response = null;

        GetData(Context context){ }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(PersonalDetailsActivity.this, getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", ""+e.getMessage());
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HashMap<String,String> hashMap = new HashMap<>();
                try {
                    SharedPreferences preferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
                    // The URL is PERSONAL_DETAILS_URL, a slash and the stored professional id,
                    // sent with an empty parameter map.
                    response = WebServiceHelper.executeWebService(ApplicationConstants.PERSONAL_DETAILS_URL+"/"+preferences.getString("PROFESSIONAL_ID" ,""), hashMap, PersonalDetailsActivity.this);
                } catch (Exception e) {
                    Log.d("", ""+e.getMessage());
                }

            } catch (Exception e) {
                Log.d("", ""+e.getMessage());
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                if(response != null){
                    // Here the reply is a single JSON object with Status, Qual, Des, ProfDtl and
                    // Message keys, not the list used by the Retrofit path.
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("Status");
                    if(statusCode == 0){
                        String qualificationResponse = jsonObject.getString("Qual");
                        String designationResponse = jsonObject.getString("Des");
                        String personalDetails = jsonObject.getString("ProfDtl");
                        getQualificationList(qualificationResponse);
                        getDesignationList(designationResponse);
                        getPersonalDetails(personalDetails);
                        setData();

                    }else if(statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
                        String responseMsg = jsonObject.getString("Message");
                        String title = jsonObject.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(PersonalDetailsActivity.this, responseMsg, title);
                    }
                    else{
                        String responseMsg = jsonObject.getString("Message");
                        C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, responseMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is closed after every outcome, including a null response, which shows
            // nothing else.
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Saves the form through WebServiceHelper, sending ProfDtl from creatJSon and the stored id
     * under the key ProfId.
     */
    private class SaveData extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private String response = null;

        SaveData(Context context){

        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(PersonalDetailsActivity.this, getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", ""+e.getMessage());
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("ProfDtl", creatJSon().toString());
                SharedPreferences preferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
                paramsMap.put("ProfId", preferences.getString("PROFESSIONAL_ID", ""));
                try {
                    // Request failures are only logged, which leaves response null, so
                    // onPostExecute just closes the dialog.
                    response= WebServiceHelper.executeWebService(ApplicationConstants.SAVE_PERSONAL_DETAILS_URL, paramsMap, PersonalDetailsActivity.this);
                } catch (Exception e) {
                    Log.d("", ""+e.getMessage());
                }

            } catch (Exception e) {
                Log.d("", ""+e.getMessage());
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A status of 0 shows the success alert; the other two branches match those in
                // saveProfDetailApi.
                if(response != null){
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("Status");
                    if(statusCode == 0){

                        try {
                            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                            C4UProfessionalsHelper.showAlert(PersonalDetailsActivity.this, true, false, "Your changes has been saved successfully.", getResources().getString(R.string.success_title), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else if(statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
                        String responseMsg = jsonObject.getString("Message");
                        String title = jsonObject.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(PersonalDetailsActivity.this, responseMsg, title);
                    }
                    else{
                        String responseMsg = jsonObject.getString("Message");
                        C4UProfessionalsHelper.showToast(PersonalDetailsActivity.this, responseMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }



}
