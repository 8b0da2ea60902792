/*
 * Lets the user ask for authorization for a client, either by phoning the help center number or by
 * sending the request through the web service. The client comes from the selected_item parcelable
 * extra, and the sender's ID, name, email and mobile number come from the
 * C4U_PROFESSIONAL_PREFERNCE shared preferences; both are combined into one map for
 * sendMailforTimeSheetAuthorizationApi. The direct extra decides whether the left button toggles
 * the sliding menu or closes the screen. On success, an alert's button runs the inner ButtonClick,
 * which restarts MainFragmentActivity in a fresh task.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendRequestForAuthorization extends SlidingFragmentActivity implements View.OnClickListener,WebServiceJsonInterface, AsyncTaskCompleteListener<String>{
    /**
     * Set only when the selected_item extra is present. Sending the request reads its name and id,
     * so that path requires the extra.
     */
    private Client client;


    @Override

    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.notauthorizedscreen);

        if (getIntent().getParcelableExtra("selected_item")!=null){
            client = getIntent().getParcelableExtra("selected_item");
        }

        LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
        FontableTextView title = (FontableTextView) findViewById(R.id.title1);
        title.setText(getResources().getString(R.string.timesheet));

        FontableTextView leftNavigationBtn = (FontableTextView) findViewById(R.id.left_nav);

        FontableButton bCall = (FontableButton) findViewById(R.id.call_us_for_authorization);
        bCall.setOnClickListener(this);

        FontableButton bEmail = (FontableButton) findViewById(R.id.send_request_for_Authorization);
        bEmail.setOnClickListener(this);

        leftNavigationBtn.setOnClickListener(this);
        leftNavigationBtn.setText(getResources().getString(R.string.back_button));
        // With direct=true the left button shows the menu icon and onClick toggles the sliding
        // menu. Otherwise it shows the back label and onClick finishes the screen.
        if (getIntent().getBooleanExtra("direct", false)) {
            leftNavigationBtn.setText(getResources().getString(R.string.left_nav_icon));
        }else {
            leftNavigationBtn.setText(getResources().getString(R.string.back_button));
        }

        FontableTextView rightNavigationBtn = (FontableTextView) findViewById(R.id.right_nav);
        // INVISIBLE keeps the right button's space in the layout while hiding it.
        rightNavigationBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeftNavigationMenuFragment.currentsel="";
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.left_nav:
                if (getIntent().getBooleanExtra("direct", false)) {
                    toggle();
                }
                else {
                    finish();
                }
                break;

            case R.id.call_us_for_authorization:
                // TedPermission asks for CALL_PHONE at runtime. The call intent is started only
                // from the granted callback, and the explicit check there returns without calling
                // if the permission is still not held.
                TedPermission.with(SendRequestForAuthorization.this)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted()
                            {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why CALL_PHONE is needed.
                                callIntent.setData(Uri.parse("tel:" + FileConstants.HELP_CENTER_CALL_NUMBER));
                                if (ActivityCompat.checkSelfPermission(SendRequestForAuthorization.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(callIntent);
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                Toast.makeText(SendRequestForAuthorization.this, "You cannot use this service, You have rejected permission.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(getResources().getText(R.string.permission))
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .check();
                break;

            case R.id.send_request_for_Authorization:

                Map<String, String> sendMail = new HashMap<String, String>();

                // Each sender value is read from the same preferences file with an empty-string
                // default, so a missing key sends an empty value instead of making requireNonNull
                // throw.
                String professional_id = this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID", "");
                sendMail.put("Senderid", Objects.requireNonNull(professional_id));

                String professional_name = this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_NAME", "");
                // Only the sender name is trimmed; the other values are sent as stored.
                sendMail.put("SenderName", Objects.requireNonNull(professional_name).trim());

                String professional_email = this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("EMAIL_PREFERNCE", "");
                sendMail.put("SenderEmail", Objects.requireNonNull(professional_email));

                String professional_mobile_no = this.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("MOBILE_NO_PREFERNCE", "");
                sendMail.put("SenderContact", Objects.requireNonNull(professional_mobile_no));


                // Client name and id come from the parcelable read in onCreate.
                sendMail.put("ClientName", client.getClientNAme());

                sendMail.put("ClientID", client.getClientId());

                sendMailforTimeSheetAuthorizationApi(sendMail);
                break;
        }
    }

    /**
     * Status 0 shows the success alert whose button returns to MainFragmentActivity. Any other
     * status shows Message as a toast, with no separate -2 case. JSON errors are only printed.
     */
    @Override
    public void onTaskComplete(String response, int callingWebApi) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            int status = jsonObject.getInt("Status");

            if (status == 0) {
                C4UProfessionalsHelper.showAlert(this, true, false, "Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), new ButtonClick(this));
            } else {
                String message = jsonObject.getString("Message");
                C4UProfessionalsHelper.showToast(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog button handler for the success alerts. It starts MainFragmentActivity with NEW_TASK
     * and CLEAR_TASK, which clears the activities of the existing task, then finishes this screen.
     */
    private class ButtonClick implements DialogInterface.OnClickListener {

        private Context ctx;

        ButtonClick(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(SendRequestForAuthorization.this, MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            SendRequestForAuthorization.this.finish();
        }
    }
    /**
     * Posts the sender and client map to the service at SplashActivity.appServiceLink with a
     * progress dialog that either callback cancels.
     */
    private void sendMailforTimeSheetAuthorizationApi(Map<String, String> sendMail) {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        C4UProfessionalsHelper.removeNullFromMap(sendMail);

        Call<ArrayList<CommonDataModel>> commonDataModelCall = RetroClient.getApiService(SplashActivity.appServiceLink + "/").sendMailforTimeSheetAuthorizationApi(sendMail);
        commonDataModelCall.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        // Only the first entry of the list body is read; a null or empty body is
                        // caught and reported as a generic error.
                        CommonDataModel commonDataModel = response.body().get(0);
                        int status = commonDataModel.getStatus();
                        if (status == 0) {
                            C4UProfessionalsHelper.showAlert(SendRequestForAuthorization.this, true, false, "Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), new ButtonClick(SendRequestForAuthorization.this));
                        } else {
                            String message = commonDataModel.getMessage();
                            C4UProfessionalsHelper.showToast(SendRequestForAuthorization.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(SendRequestForAuthorization.this, getString(R.string.something_went_wrong));
                    }
                } else {
                    // Any HTTP code other than 200 is reported as a server connection error
                    // without reading the body.
                    C4UProfessionalsHelper.showToast(SendRequestForAuthorization.this, getString(R.string.server_connection_error));
                }
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> commonDataModelCall, Throwable t) {
                // Network or conversion failure dismisses the dialog, then reports a connection
                // error.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(SendRequestForAuthorization.this, getString(R.string.internet_connection_error));
            }
        });
    }

}
