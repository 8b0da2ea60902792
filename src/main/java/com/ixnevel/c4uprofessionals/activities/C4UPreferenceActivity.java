/*
 * Shows the professional's notification and SMS alert switches, built from R.xml.preference and
 * backed by the preference manager's default shared preferences. On creation it fetches the stored
 * settings from the web service, using the professional ID kept in the C4U_PROFESSIONAL_PREFERNCE
 * file, and parseJSon copies the returned flags onto the two switches. Tapping Done sets the
 * update flag and posts the current switch states as "1"/"0" strings. The same flag decides
 * whether a successful response is shown as a save confirmation or parsed as settings to apply,
 * and the left header button just finishes the activity.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ButtonClick;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class C4UPreferenceActivity extends PreferenceActivity implements
        android.view.View.OnClickListener,
        AsyncTaskCompleteListener<String>, WebServiceJsonInterface {
    /**
     * Screen built from R.xml.preference; the two setters find the switches through it, so it must
     * be assigned before any settings response is parsed.
     */
    private PreferenceScreen prefSet;
    /**
     * False while loading, true once Done is tapped; every response handler reads it to choose
     * between the save alert and applying the returned settings.
     */
    private boolean update;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference);
        setContentView(R.layout.preference_header);
        setTheme(R.style.darkText);
        ((TextView) findViewById(R.id.title1)).setText("Notifications");
        ((FontableTextView) findViewById(R.id.left_nav))
                .setText(getResources().getString(R.string.back_button));
        FontableTextView done = (FontableTextView) findViewById(R.id.done_button);
        done.setVisibility(View.VISIBLE);
        done.setText(getResources().getString(R.string.done));
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the request goes out so its response is treated as a save
                // confirmation rather than as settings to apply.
                update = true;
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences sp = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",
                        MODE_PRIVATE);
                // An empty ID is sent when none is stored; requireNonNull only guards the result
                // of getString.
                params.put("UserId", Objects.requireNonNull(sp.getString("PROFESSIONAL_ID", "")));
                params.put("PhoneType", "ANDROID");
                // The switches persist to the preference manager's default store, not to the
                // C4U_PROFESSIONAL_PREFERNCE file, so their current values are read from here.
                SharedPreferences sha = getPreferenceManager()
                        .getSharedPreferences();
                // A missing key counts as enabled; for example, a switch never toggled or loaded
                // sends SmsSataus "1".
                if (sha.getBoolean("sms_alert_settings", true)) {
                    params.put("SmsSataus", "1");
                } else {
                    params.put("SmsSataus", "0");
                }

                if (sha.getBoolean("notification_settings", true)) {
                    params.put("NotificationStatus", "1");
                } else {
                    params.put("NotificationStatus", "0");
                }

                updateDeviceSatausApi(params);

            }
        });
        ((RelativeLayout) findViewById(R.id.left_side_navigation))
                .setOnClickListener(this);
        Map<String, String> params = new HashMap<String, String>();
        // A cache hint of 0 and a white background keep the list plain white while scrolling, with
        // 1-pixel dividers from the drawable.
        getListView().setCacheColorHint(0);
        getListView().setBackgroundColor(Color.WHITE);
        getListView().setDivider(
                getResources().getDrawable(
                        R.drawable.left_navigation_menu_color));
        getListView().setDividerHeight(1);

        // Both fields are set before the fetch below because its callback reads them.
        update = false;
        prefSet = this.getPreferenceScreen();
        getDeviceSatausApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_side_navigation:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onTaskComplete(String result, int flag) {
        try {
            JSONObject messageJson = new JSONObject(result);
            int status = messageJson.getInt("Status");
            if (status == 0) {
                if (update) {
                    C4UProfessionalsHelper.showAlert(this, true, false, "Preferences saved successfully. Thank You.", getResources().getString(R.string.success_title), new ButtonClick(this));
                } else {
                    parseJSon(messageJson.getString("MbrNotification"));
                }

            } else {
                String message = messageJson.getString("Message");
                C4UProfessionalsHelper.showToast(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    protected void parseJSon(String strJson) {
        try {
            JSONArray ja = new JSONArray(strJson);
            JSONObject jo = new JSONObject(ja.getString(0));
            String notification = jo.getString("NotificationStatus");
            String smsalert = jo.getString("SmsSataus");
            if (C4UProfessionalsHelper.checkNull(notification)) {
                if (Integer.parseInt(notification) == 1) {
                    setPreferncesNotification(true);
                } else if (Integer.parseInt(notification) == 0) {
                    setPreferncesNotification(false);
                }
            }

            if (C4UProfessionalsHelper.checkNull(smsalert)) {
                if (Integer.parseInt(smsalert) == 1) {
                    setPrefernceSms(true);
                } else if (Integer.parseInt(smsalert) == 0) {
                    setPrefernceSms(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 14 and above the preference is cast to SwitchPreference, below that to
     * CheckBoxPreference, so the XML must declare the matching type under notification_settings.
     * setChecked also persists the value, which is what Done later reads back.
     */
    private void setPreferncesNotification(boolean status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchPreference notificationSwitch = (SwitchPreference) prefSet
                    .findPreference("notification_settings");
            notificationSwitch.setChecked(status);
        } else {
            CheckBoxPreference notificationCheckBox = (CheckBoxPreference) prefSet
                    .findPreference("notification_settings");
            notificationCheckBox.setChecked(status);
        }
    }

    /**
     * Same version split as setPreferncesNotification, applied to the sms_alert_settings key.
     */
    private void setPrefernceSms(boolean status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwitchPreference smsSwitch = (SwitchPreference) prefSet
                    .findPreference("sms_alert_settings");
            smsSwitch.setChecked(status);
        } else {
            CheckBoxPreference smsCheckBox = (CheckBoxPreference) prefSet
                    .findPreference("sms_alert_settings");
            smsCheckBox.setChecked(status);
        }
    }


    /**
     * Posts the settings map while a progress dialog is shown; both callbacks dismiss it, and the
     * response is handled with the same status and update rules as the initial fetch.
     */
    private void updateDeviceSatausApi(Map<String, String> params) {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        C4UProfessionalsHelper.removeNullFromMap(params);
        // The base URL is SplashActivity.appServiceLink plus a trailing slash, since Retrofit
        // requires base URLs to end in "/".
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").updateDeviceSatausApi(params);

        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, final Response<ArrayList<CommonDataModel>> response) {
                // Only HTTP 200 is treated as a reply; any other code shows the server connection
                // error. A null or empty body throws inside the try and ends in the generic error
                // toast.
                if (response.code() == 200) {
                    try {
                        if (response.body().get(0).getStatus() == 0) {
                            if (update) {
                                C4UProfessionalsHelper.showAlert(C4UPreferenceActivity.this, true, false, "Preferences saved successfully. Thank You.", getResources().getString(R.string.success_title), new ButtonClick(C4UPreferenceActivity.this));
                            } else {
                                String MbrNotification = response.body().get(0).getMbrNotification();
                                parseJSon(MbrNotification);
                            }
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, getString(R.string.something_went_wrong));
                    }
                } else {
                    C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, getString(R.string.server_connection_error));
                }
                // Reached on every onResponse path, after the alert or toast has been shown.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, getString(R.string.internet_connection_error));

            }
        });

    }

    // Fetches the current notification and SMS settings of the professional
    private void getDeviceSatausApi() {
        // Each call creates its own dialog, captured by the callback, so the dialog that gets
        // dismissed is always the one shown for that request.
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();

        SharedPreferences sp = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE);
        // Same ID lookup as the Done handler; an empty string is sent when no ID is stored.
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getDeviceSatausApi(sp.getString("PROFESSIONAL_ID", ""));

        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, final Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        if (response.body().get(0).getStatus() == 0) {
                            // update is false on the initial load, so this normally applies
                            // MbrNotification; it is true only if Done was tapped before this
                            // response arrived.
                            if (update) {
                                C4UProfessionalsHelper.showAlert(C4UPreferenceActivity.this, true, false, "Preferences saved successfully. Thank You.", getResources().getString(R.string.success_title), new ButtonClick(C4UPreferenceActivity.this));
                            } else {
                                String MbrNotification = response.body().get(0).getMbrNotification();
                                parseJSon(MbrNotification);
                            }
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, getString(R.string.something_went_wrong));
                    }
                } else {
                    C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, getString(R.string.server_connection_error));
                }
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                // On a network failure the switches keep their locally stored values and only the
                // internet error toast is shown.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);

                C4UProfessionalsHelper.showToast(C4UPreferenceActivity.this, getString(R.string.internet_connection_error));

            }
        });

    }
}
