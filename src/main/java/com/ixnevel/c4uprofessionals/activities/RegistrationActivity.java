/*
 * Shows the sign-in screen for a professional user and, on a valid attempt, signs them in through
 * a web service. onCreate fills a looping banner pager from a fixed list and sets the title,
 * subtitle and logo from the first row of the local client-info table. It then pre-fills the ID
 * field from the shared preferences file "C4U_PROFESSIONAL_PREFERNCE". onClick checks the two
 * fields and connectivity, then calls registerProfUserApi, which posts the credentials with
 * Retrofit. The reply's status picks the next step: status 0 opens the main screen, -2 opens the
 * contact-details screen, the message constant opens a message screen, and any other status clears
 * the saved ID. The Registration task repeats the same status handling on a raw JSON string.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.AddressType;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;
import com.ixnevel.c4uprofessionals.utility.autolooppager.AutoLoopPager;
import com.ixnevel.c4uprofessionals.utility.autolooppager.RecycleAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the call and register buttons; the forgot-password button gets
 * its own anonymous listener instead, so onClick handles only those two ids.
 */
public class RegistrationActivity extends Activity implements View.OnClickListener, WebServiceJsonInterface {

    /**
     * Both fields are bound in onCreate before any listener is attached, so onClick and the
     * network callbacks can read them without null checks. The password field is cleared whenever
     * the server rejects an attempt.
     */
    private EditText professionalId, passowrd;
    /**
     * Filled by formData and handed by reference to the pager adapter, which reads it on every
     * page bind.
     */
    private List<AddressType> banners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_lanriria);

        /**
         * Auto loop pager setting
         */
        AutoLoopPager autoLoopPager = (AutoLoopPager) findViewById(R.id.pager);

        MyAdapter adapter = new MyAdapter();
        // formData must run before the next line; otherwise the adapter gets a null list and its
        // getCount reports zero pages.
        formData();
        adapter.datas = banners;

        autoLoopPager.setAutoPlay(true);
        autoLoopPager.setIndicatorAnimed(true);
        autoLoopPager.setAspectRatio(2.3f);
        autoLoopPager.setAdapter(adapter);


        /**
         * Setting app preferenes
         */
        try {
            // Branding is optional: if the table is empty, the layout's default title, subtitle
            // and logo stay as they are.
            C4UProfessionalDb professionalDb = new C4UProfessionalDb(this);
            professionalDb.open();
            Cursor cursor = professionalDb.retreiveClientInfo();
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is used, even if the table holds several.
                cursor.moveToFirst();
                String appTitle, appSubtitle, base64Logo;
                appTitle = cursor.getString(cursor.getColumnIndex("AppTitle"));
                appSubtitle = cursor.getString(cursor.getColumnIndex("AppSubTitle"));
                base64Logo = cursor.getString(cursor.getColumnIndex("Base64Logo"));

                ((TextView) findViewById(R.id.apptitle)).setText(appTitle);
                ((TextView) findViewById(R.id.subtitle)).setText(appSubtitle);
                // A null or empty logo string leaves the default image. If the decoded bytes are
                // not a valid image, decodeByteArray returns null and the view is left blank.
                if (base64Logo != null && !base64Logo.equals("")) {
                    byte[] decodedString = Base64.decode(base64Logo, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    CircleImageView logo = (CircleImageView) findViewById(R.id.logo);
                    logo.setImageBitmap(decodedByte);
                    logo.setBorderColor(getResources().getColor(R.color.text_black_color));
                    logo.setBorderWidth(2);
                }
            }
            // A null cursor makes this throw, and the catch below absorbs it, so the screen still
            // finishes loading without branding.
            Objects.requireNonNull(cursor);
            cursor.close();
            professionalDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        passowrd = (EditText) findViewById(R.id.password_edit);
        FontableButton registerButton = (FontableButton) findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        professionalId = (EditText) findViewById(R.id.professional_id_edit);

        professionalId.requestFocus();

        // A non-empty stored ID is shown again with the caret at its end. Successful replies store
        // the ID upper-cased, and rejected ones reset it to "", so after a failed attempt the
        // field starts empty next time.
        SharedPreferences prefs = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE);
        if (!prefs.getString("PROFESSIONAL_ID", "").equalsIgnoreCase("")) {

            // This finds the same view as professionalId and reads the preference a second time
            // rather than reusing prefs.
            EditText edit = (EditText) findViewById(R.id.professional_id_edit);
            edit.setText(getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                    MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
            edit.setSelection(edit.getText().length());
        }

        ImageView call = (ImageView) findViewById(R.id.call_button);
        call.setOnClickListener(this);

        ImageView forgotPassword = (ImageView) findViewById(R.id.forgot_pass);

        // Forgot-password is handled inline, so it needs no case in onClick's switch.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistrationActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Does nothing beyond the superclass. The ID pre-fill happens only in onCreate, so returning
     * to this screen keeps whatever the fields already hold.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and is ignored.
        switch (v.getId()) {
            case R.id.call_button:
                startActivity(new Intent(RegistrationActivity.this, HelpAndSupportCenterActivity.class));
                break;

            case R.id.register_button:
                // The request is sent only when both fields are non-empty. Otherwise the
                // else-chain picks a toast: both fields empty, ID missing, or (by elimination)
                // password missing.
                if (!professionalId.getText().toString().equals("") && !passowrd.getText().toString().equals("")) {
                    // Connectivity is checked before any validation of the ID format, so an
                    // offline user sees the connection toast even for a malformed ID.
                    if (WebServiceHelper.checkInternetConnection(RegistrationActivity.this)) {
                        try {

                            // The ID must start with "PRF" in any case and be exactly 10
                            // characters of raw text, with spaces counted. For example,
                            // "prf1234567" passes and is sent as "PRF1234567", while "PRF12345" (8
                            // characters) only sets an error on the field.
                            if (professionalId.getText().toString().toUpperCase().startsWith("PRF")
                                    && professionalId.getText().toString().length() == 10) {
                                registerProfUserApi(professionalId.getText().toString(), passowrd.getText().toString());

                            } else
                                professionalId.setError("Invalid Professional ID.");
                        } catch (Exception e) {
                            // Catches only exceptions thrown while the call is being set up;
                            // errors in the async reply are handled in its callback.
                            Toast.makeText(RegistrationActivity.this, "An exception occured during Registration...Please try again", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        C4UProfessionalsHelper.showToast(RegistrationActivity.this, getResources().getString(R.string.internet_connection));
                    }

                } else if (professionalId.getText().toString().equals("") && passowrd.getText().toString().equals(""))
                    C4UProfessionalsHelper.showToast(RegistrationActivity.this, getResources().getString(R.string.register_enter_details));
                else if (professionalId.getText().toString().equals(""))
                    C4UProfessionalsHelper.showToast(RegistrationActivity.this, "Please enter Professional ID.");
                else
                    C4UProfessionalsHelper.showToast(RegistrationActivity.this, "Please enter Password.");
                break;
        }

    }

    //Register webservice calling

    private class Registration extends AsyncTask<Void, Void, String> {
        /**
         * Holds the credentials captured at creation. response is written on the background thread
         * and read in onPostExecute on the UI thread; the String passed between them is always
         * empty and unused.
         */
        private String professionalId;
        private String password;
        /**
         * Stays null if creating the dialog in onPreExecute fails, and is still passed to
         * cancelProgressDialog at the end.
         */
        private ProgressDialog dialog;
        private String response = null;

        Registration(String professionalId, String password) {
            this.professionalId = professionalId;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            try {
                dialog = C4UProfessionalsHelper.progressDialog(RegistrationActivity.this,
                        getResources().getString(R.string.loading_dialog));
                dialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Uses the same request keys and fixed values as registerProfUserApi: the ID
                // upper-cased, an empty device number, push enabled as the string "true", and user
                // type "P".
                Map<String, String> map = new HashMap<String, String>();

                try {
                    map.put("AppHUserID", professionalId.toUpperCase());
                    map.put("PhoneType", "ANDROID");
                    map.put("UserIMEINo", "");
                    map.put("PushNotificationYN", "true");
                    map.put("UserPwd", password);
                    map.put("UserType", "P");

                    // If this throws, response stays null, so onPostExecute does nothing except
                    // dismiss the dialog; the user sees no message.
                    response = WebServiceHelper.executeWebService(ApplicationConstants.PROFESSIONAL_REGISTRATION_URL, map,
                            RegistrationActivity.this);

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
                // With no response, control skips straight to the dialog dismissal below.
                if (response != null) {
                    JSONObject obj = new JSONObject(response);
                    // A missing or non-integer Status throws JSONException, which the outer catch
                    // prints. The dialog is still dismissed because that call sits after the try.
                    int status = obj.getInt("Status");

                    if (status == 0) {

                        // Each preference is written through its own editor and commit, so every
                        // value is saved to disk before the next line runs.
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putInt("login", 1).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putInt("gcm_registered", 1).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("PROFESSIONAL_ID",
                                professionalId.toUpperCase()).commit();

                        String profName = obj.getString("ProfName");
                        String clientsJson = obj.getString("ClientName");
                        // getClientsList builds its list before parsing, so a list always comes
                        // back. A JSON error partway through returns only the clients parsed so
                        // far.
                        ArrayList<Client> clients = (ArrayList<Client>) getClientsList(clientsJson);
                        String mobileNo = obj.getString("MobileNo");
                        String emailDd = obj.getString("EmailId");
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("MOBILE_NO_PREFERNCE", mobileNo).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("EMAIL_PREFERNCE", emailDd).commit();
                        // The password, name and raw client JSON are stored only in this branch,
                        // just before the main screen is opened.
                        if (clients != null) {
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_PASSWORD", password).commit();

                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_NAME", profName).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("CLIENTS_JSON_PREFERNCE", clientsJson).commit();

                            // NEW_TASK together with CLEAR_TASK removes this screen and everything
                            // under it from the back stack. The PUSH_NOTIFICATIONS extra from the
                            // launching intent is passed on, and it defaults to false when absent.
                            startActivity(new Intent(RegistrationActivity.this, MainFragmentActivity.class).putExtra
                                    ("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS",
                                            false))
                                    .putParcelableArrayListExtra("Client_list", clients).putExtra
                                            ("Professional_name", profName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            finish();

                        }

                    } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        // In this path both the text and the heading handed to the message screen
                        // are read from the "Message" key.
                        String message = obj.getString("Message");
                        String title = obj.getString("Message");

                        C4UProfessionalsHelper.loadMessageActivity(RegistrationActivity.this, message, title);
                    } else if (status == -2) {

                        // Unlike status 0, this path stores the login flags, password and ID
                        // before parsing the rest. It then opens the contact-details screen,
                        // passing email and mobile as extras along with the client list.
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putInt("login", 1).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putInt("gcm_registered", 1).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("PROFESSIONAL_PASSWORD", password).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("PROFESSIONAL_ID",
                                professionalId.toUpperCase()).commit();

                        String profName = obj.getString("ProfName");
                        String clientsJson = obj.getString("ClientName");
                        ArrayList<Client> clients = (ArrayList<Client>) getClientsList(clientsJson);

                        String mobileNo = obj.getString("MobileNo");
                        String emailDd = obj.getString("EmailId");

                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("EMAIL_PREFERNCE", emailDd).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("PROFESSIONAL_NAME", profName).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("CLIENTS_JSON_PREFERNCE", clientsJson).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("MOBILE_NO_PREFERNCE", mobileNo).commit();

                        if (clients != null) {
                            startActivity(new Intent(RegistrationActivity.this, ContactDetailsActivity.class).putExtra(
                                    "PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false))
                                    .putExtra("Email", emailDd).putExtra("Mobile no", mobileNo)
                                    .putParcelableArrayListExtra("Client_list", clients).putExtra
                                            ("Professional_name", profName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            finish();

                        }
                    } else {
                        // Any other status resets the registration flag and the stored ID, so the
                        // next launch does not pre-fill the field. The "login" flag is left
                        // untouched. The server's message is shown and the password field is
                        // cleared for a retry.
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putInt("gcm_registered", 0).commit();
                        getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                MODE_PRIVATE).edit().putString("PROFESSIONAL_ID", "").commit();
                        String message = obj.getString("Message");
                        C4UProfessionalsHelper.showToast(RegistrationActivity.this, message);

                        passowrd.setText("");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after every status branch and after a JSON error, so the dialog never outlives
            // a parsed or unparsable reply.
            C4UProfessionalsHelper.cancelProgressDialog(dialog);

        }
    }

    /**
     * Parses a JSON array into Client objects, one per element. Each element is fetched as a
     * string and parsed again as an object, so both nested objects and JSON-encoded strings are
     * accepted. For example,
     * [{"CLHName":"A","ClientHID":"7","ServiceLocation":"2","Infection":"N","AuthTimeSheet":"Y","AuthMbrOnline":"Y"}]
     * yields one Client whose code is 2.
     */
    protected List<Client> getClientsList(String clientsJson) {
        List<Client> clients = null;
        try {
            // Created before parsing begins, so the method returns a list rather than null even
            // when the JSON is malformed.
            clients = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(clientsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(json);
                String clientName = jsonObject.getString("CLHName");
                String clientID = jsonObject.getString("ClientHID");
                // ServiceLocation arrives as a string and must hold an integer. A non-numeric
                // value throws NumberFormatException, which the JSONException catch does not
                // handle, so it reaches the caller.
                int codeForTimeSheet = Integer.parseInt(jsonObject.getString("ServiceLocation"));
                String infection = jsonObject.getString("Infection");
                String autoTimesheet = jsonObject.getString("AuthTimeSheet");
                String authMbrOnline = jsonObject.getString("AuthMbrOnline");
                Client client = new Client(clientName, clientID, codeForTimeSheet, infection, autoTimesheet, authMbrOnline);
                clients.add(client);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clients;
    }

    /**
     * Builds five fixed banner pages, each a heading paired with a line of text. It rebuilds the
     * list on each call, replacing the previous one.
     */
    private void formData() {
        banners = new ArrayList<>();
        banners.add(new AddressType("Welcome", "Your new Client App gives you freedom, flexibility & total control of create & work with bookings, choose preferred staff, set staff preferences & approve timesheets."));
        banners.add(new AddressType("New Orders", "You can instantly create new bookings 24*7. It gives you the flexiblity to choose your preferred staff who has worked for you in the past."));
        banners.add(new AddressType("Work with Bookings", "App offers various features which allows you to accept or reject allocated staff or cancel bookings."));
        banners.add(new AddressType("View Bookings History", "You can now view your old bookings with the agency in no time as per your convenience."));
        banners.add(new AddressType("Approve Staff Timesheets", "App allows you to Approve / Disapprove submitted timesheets after comparing with Original booking."));
    }

    /**
     * Pager adapter over the banner list. datas is assigned directly by onCreate, and a null list
     * yields zero pages.
     */
    private class MyAdapter extends RecycleAdapter<MyAdapter.ViewHolder> {
        List<AddressType> datas;

        @Override
        protected int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        protected MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // attachToRoot is false because the pager attaches the returned view itself; parent is
            // used only for layout parameters.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_view_text, parent, false);
            return new MyAdapter.ViewHolder(v);
        }

        @Override
        protected void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // getAddressTypeId supplies the page heading and getAddressTypeName its text, matching
            // the two values formData passes per banner.
            holder.title.setText(datas.get(position).getAddressTypeId());
            holder.subtitle.setText(datas.get(position).getAddressTypeName());
        }

        /**
         * Nothing to release: a holder keeps only two text views whose text is replaced on the
         * next bind.
         */
        @Override
        protected void onRecycleViewHolder(MyAdapter.ViewHolder holder) {

        }

        /**
         * Looks up the two text views once per inflated page, so binding only sets text.
         */
        class ViewHolder extends RecycleAdapter.ViewHolder {
            private FontableTextView title;
            private FontableTextView subtitle;

            ViewHolder(View v) {
                super(v);
                title = (FontableTextView) v.findViewById(R.id.title);
                subtitle = (FontableTextView) v.findViewById(R.id.subtitle);
            }
        }
    }

    /**
     * Shows a progress dialog, then sends the credentials asynchronously with Retrofit. The dialog
     * is dismissed in both onResponse and onFailure, and on Android Retrofit runs these callbacks
     * on the main thread, so they can touch views and start activities directly.
     */
    private void registerProfUserApi(String professionalId, String password) {
        final ProgressDialog dialog = C4UProfessionalsHelper.progressDialog
                (RegistrationActivity.this, getResources().getString(R.string.loading_dialog));
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("AppHUserID", professionalId.toUpperCase());
        map.put("PhoneType", "ANDROID");
        map.put("UserIMEINo", "");
        map.put("PushNotificationYN", "true");
        map.put("UserPwd", password);
        map.put("UserType", "P");

        // The map is cleaned before it becomes the request body.
        C4UProfessionalsHelper.removeNullFromMap(map);

        // Retrofit requires a base URL ending in "/", hence the appended slash on the stored
        // service link.
        Call<ArrayList<CommonDataModel>> call =
                RetroClient.getApiService(SplashActivity.appServiceLink + "/").registerProfUserApi(map);
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                // Only HTTP 200 is parsed; any other code shows the server-error toast and skips
                // every preference write.
                if (response.code() == 200) {
                    try {

                        // Only the first element of the reply decides the outcome. A null body or
                        // empty list throws here and lands in the catch below, which shows the
                        // generic error toast.
                        int status = (response.body().get(0).getStatus());

                        // Same handling as the JSON task's status 0: the login flags and the
                        // upper-cased ID are saved first, and the rest is stored only once a
                        // client list exists.
                        if (status == 0) {
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putInt("login", 1).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putInt("gcm_registered", 1).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_ID",
                                    professionalId.toUpperCase()).commit();

                            String profName = response.body().get(0).getProfName();
                            String clientsJson = response.body().get(0).getClientName();
                            ArrayList<Client> clients = (ArrayList<Client>) getClientsList(clientsJson);
                            String mobileNo = response.body().get(0).getMobileNo();
                            String emailDd = response.body().get(0).getEmailId();

                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("MOBILE_NO_PREFERNCE", mobileNo).commit();

                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("EMAIL_PREFERNCE", emailDd).commit();

                            if (clients != null) {
                                getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                        MODE_PRIVATE).edit().putString("PROFESSIONAL_PASSWORD", password).commit();

                                getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                        MODE_PRIVATE).edit().putString("PROFESSIONAL_NAME", profName).commit();
                                getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                        MODE_PRIVATE).edit().putString("CLIENTS_JSON_PREFERNCE", clientsJson).commit();

                                // Clears the task so back navigation cannot return to sign-in, and
                                // forwards the launching intent's push flag, which defaults to
                                // false.
                                startActivity(new Intent(RegistrationActivity.this, MainFragmentActivity.class).putExtra
                                        ("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra(
                                                "PUSH_NOTIFICATIONS", false))
                                        .putParcelableArrayListExtra("Client_list", clients)
                                        .putExtra("Professional_name", profName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                finish();
                            }
                        } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            // Unlike the JSON task, this path reads the heading from getTitle
                            // instead of reusing the message.
                            String message = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();

                            C4UProfessionalsHelper.loadMessageActivity(RegistrationActivity.this, message, title);
                        } else if (status == -2) {

                            // Saves the session, including the password, before parsing the rest,
                            // then sends the user on to confirm contact details. Email and mobile
                            // travel as extras along with the client list.
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putInt("login", 1).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putInt("gcm_registered", 1).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_PASSWORD", password).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_ID",
                                    professionalId.toUpperCase()).commit();

                            String profName = response.body().get(0).getProfName();
                            String clientsJson = response.body().get(0).getClientName();
                            ArrayList<Client> clients = (ArrayList<Client>) getClientsList(clientsJson);

                            String mobileNo = response.body().get(0).getMobileNo();
                            String emailDd = response.body().get(0).getEmailId();

                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("EMAIL_PREFERNCE", emailDd).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_NAME", profName).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("CLIENTS_JSON_PREFERNCE", clientsJson).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("MOBILE_NO_PREFERNCE", mobileNo).commit();

                            if (clients != null) {
                                startActivity(new Intent(RegistrationActivity.this, ContactDetailsActivity.class).putExtra(
                                        "PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false))
                                        .putExtra("Email", emailDd).putExtra("Mobile no", mobileNo)
                                        .putParcelableArrayListExtra("Client_list", clients).putExtra
                                                ("Professional_name", profName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK));

                                finish();
                            }
                        } else {
                            // A rejected attempt resets the registration flag and the stored ID,
                            // shows the server's message and clears the password field; the login
                            // flag is not changed.
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putInt("gcm_registered", 0).commit();
                            getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                                    MODE_PRIVATE).edit().putString("PROFESSIONAL_ID", "").commit();
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(RegistrationActivity.this, message);

                            passowrd.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(RegistrationActivity.this,
                                getString(R.string.something_went_wrong));
                    }
                } else {
                    C4UProfessionalsHelper.showToast(RegistrationActivity.this,
                            getString(R.string.server_connection_error));
                }
                // Reached after both the 200 and non-200 branches, so the dialog is always
                // dismissed once a response arrives.
                C4UProfessionalsHelper.cancelProgressDialog(dialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                // Called when no usable response arrives, such as a network failure or a body that
                // cannot be converted. The dialog is dismissed and a connection-error toast is
                // shown, with no preferences changed.
                C4UProfessionalsHelper.cancelProgressDialog(dialog);
                C4UProfessionalsHelper.showToast(RegistrationActivity.this,
                        getString(R.string.internet_connection_error));
            }
        });

    }
}
