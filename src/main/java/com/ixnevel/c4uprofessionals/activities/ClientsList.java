/*
 * Shows a list of clients passed in through the launching intent and acts on the one the user
 * taps, depending on which screen opened it. When the "screen" extra names one of three picker
 * screens, the tap opens a follow-up activity with the chosen client. Otherwise the "Screen Type"
 * extra decides the next step: either the choice is stored in the bookings, history or timesheet
 * singleton and returned, or the client's booking details are fetched through Retrofit. Fetched
 * JSON sections are parsed into the shared ClientJSonLocator before the activity finishes with
 * back=false. Callers read the outcome from these shared singletons and from the home/back boolean
 * extras, not from client data in the result intent.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.model.ShiftType;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.BookingsJSonLocator;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.HistoryJsonLocator;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.TimesheetJsonLocator;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own list click listener, so onItemClick below receives taps on rows built by
 * CustomAdapter.
 */
public class ClientsList extends SlidingFragmentActivity implements AdapterView.OnItemClickListener, WebServiceJsonInterface {

    /**
     * Supplies both the adapter rows and the onItemClick lookups, so a tap's position indexes the
     * same element that row displays.
     */
    private List<Client> clientList;

    /**
     * Each locator is a getInstance singleton shared with other screens, so values written here
     * stay visible after this activity finishes.
     */
    private ClientJSonLocator clientJSonLocator;
    private BookingsJSonLocator bookingJsonLocator;
    private HistoryJsonLocator histroyJSonLocator;
    private TimesheetJsonLocator timesheetJsonLocator;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        // Runs right after setContentView so the helper can reach views in the inflated layout.
        LeftNavigationMenuHelper.smoothLeftRightNavigation(ClientsList.this);

        clientJSonLocator = ClientJSonLocator.getInstance();
        bookingJsonLocator = BookingsJSonLocator.getInstance();
        histroyJSonLocator=HistoryJsonLocator.getInstance();
        timesheetJsonLocator=TimesheetJsonLocator.getInstance();

        // The list arrives through the intent as parcelables under the key "Client_list"; nothing
        // here fetches clients.
        clientList = getIntent().getParcelableArrayListExtra("Client_list");


        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(ClientsList.this);
        FontableTextView tvLeftNavIcon = (FontableTextView) findViewById(R.id.left_nav);
        // Sets the default back icon; the three picker screens below replace it with the left-nav
        // icon.
        tvLeftNavIcon.setText(getResources().getString(R.string.back_button));
        FontableTextView title = (FontableTextView) findViewById(R.id.title1);
        findViewById(R.id.done_button).setVisibility(View.GONE);
        FontableTextView homeIcon = (FontableTextView) findViewById(R.id.lock);
        homeIcon.setText(getResources().getString(R.string.home_icon));

        // The same three "screen" values recur in the home, left-side and item-click handlers. Any
        // new picker screen must be added to all four chains to behave the same way.
        if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.client_notes))) {
            title.setText(getResources().getString(R.string.select_client));
            tvLeftNavIcon.setText(getResources().getString(R.string.left_nav_icon));

        } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.request_and_restriction))) {
            title.setText(getResources().getString(R.string.select_client));
            tvLeftNavIcon.setText(getResources().getString(R.string.left_nav_icon));

        } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.create_professional))) {
            title.setText(getResources().getString(R.string.select_client));
            tvLeftNavIcon.setText(getResources().getString(R.string.left_nav_icon));

        } else {
            title.setText(getResources().getString(R.string.clients));

        }
        // For the three picker screens, home restarts MainFragmentActivity with
        // NEW_TASK|CLEAR_TASK, which empties the back stack. In every other case the screen only
        // returns home=true to its caller, which handles the navigation.
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.client_notes))) {
                    startActivity(new Intent(ClientsList.this, MainFragmentActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();

                } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.request_and_restriction))) {
                    startActivity(new Intent(ClientsList.this, MainFragmentActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();

                } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.create_professional))) {
                    startActivity(new Intent(ClientsList.this, MainFragmentActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();


                } else {
                    Intent intent = new Intent();
                    intent.putExtra("home", true);
                    setResult(RESULT_OK, intent);
                    finish();

                }

            }
        });
        RelativeLayout leftSide = (RelativeLayout) findViewById(R.id.left_side_navigation);

        // On picker screens the left-side tap calls toggle() and the activity stays open.
        // Elsewhere it acts like the back key and finishes with back=true.
        leftSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.client_notes))) {
                    toggle();

                } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.request_and_restriction))) {
                    toggle();

                } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.create_professional))) {
                    toggle();

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("back", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        listView.setAdapter(new CustomAdapter(ClientsList.this,
                clientList));
        // Stops focusable children from taking focus from the rows, so row taps still reach
        // onItemClick.
        listView.setItemsCanFocus(false);

    }

    /**
     * Routing is a two-level choice. A matching "screen" value opens ClientNotesActivity,
     * RequestAndRestriction or CreateProfessional with the client under "selected_item". Otherwise
     * the "Screen Type" value selects a branch. If "Screen Type" is null or matches none of the
     * four values, the tap does nothing.
     */
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {

        // Stays empty: the Bookings, History and Timesheet branches return RESULT_OK with no
        // extras and pass the selection through the locator singletons instead.
        Intent intent = new Intent();

        if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.client_notes))) {
            Intent clntNotes = new Intent(this, ClientNotesActivity.class);
            clntNotes.putExtra("selected_item", clientList.get(position));
            startActivity(clntNotes);
        } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.request_and_restriction))) {

            Client client = clientList.get(position);
            Intent intentRequestrestriction = new Intent(this, RequestAndRestriction.class);
            // "direct"=false is passed to both RequestAndRestriction and CreateProfessional
            // whenever they are reached from this list.
            intentRequestrestriction.putExtra("direct", false);
            intentRequestrestriction.putExtra("selected_item", clientList.get(position));
            startActivity(intentRequestrestriction);

        } else if (getIntent().getStringExtra("screen") != null && getIntent().getStringExtra("screen").equals(getResources().getString(R.string.create_professional))) {
            Intent intentcreateProfesional = new Intent(this, CreateProfessional.class);
            intentcreateProfesional.putExtra("direct", false);
            intentcreateProfesional.putExtra("selected_item", clientList.get(position));
            startActivity(intentcreateProfesional);
        } else {
            if (getIntent().getStringExtra("Screen Type") != null && getIntent().getStringExtra("Screen Type").equals("Orders")) {
                // The connection is checked before any state is cleared, so being offline leaves
                // the previous booking data untouched and only shows a toast.
                if (WebServiceHelper.checkInternetConnection(this)) {
                    Client client = clientList.get(position);
                    // Clearing must happen before the load. getExpertiseList only appends, so
                    // without this step a second client's expertise would be added after the first
                    // client's.
                    clearBookingDetails();
                    getBookingDetailsApi(client);
                } else {
                    C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
                }
            } else if(getIntent().getStringExtra("Screen Type") != null && getIntent().getStringExtra("Screen Type").equals("Bookings")){
                // The client is written into the bookings singleton before setResult/finish, so
                // the caller can read it as soon as the result arrives.
                bookingJsonLocator.setClientInfo(clientList.get(position));

                setResult(RESULT_OK, intent);
                finish();

            } else if (getIntent().getStringExtra("Screen Type") != null && getIntent().getStringExtra("Screen Type").equals("History"))  {

                histroyJSonLocator.setClientInfo(clientList.get(position));


                setResult(RESULT_OK, intent);
                finish();
            }
            else if (getIntent().getStringExtra("Screen Type") != null && getIntent().getStringExtra("Screen Type").equals("Timesheet")) {

                timesheetJsonLocator.setClientInfo(clientList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }


    /**
     * Each element is read with getString and then parsed. This handles array items stored either
     * as nested objects or as strings holding JSON objects. No clear happens here, so each call
     * adds to the list.
     */
    protected void getExpertiseList(String response) {

        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                String obj = jsonArray.getString(i);

                JSONObject jsonObject = new JSONObject(obj);

                Expertise expertise = new Expertise(
                        jsonObject.getString("ExptHId"),
                        jsonObject.getString("ExptHDesc"));

                // Builds an Expertise from ExptHId and ExptHDesc. If either key is missing, a
                // JSONException stops the loop, and items added before it remain.
                clientJSonLocator.getExpertiseList().add(expertise);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the expertise parser, this clears the qualification list first, so calling it twice
     * with the same data does not duplicate entries. Only the QualID string of each entry is kept.
     */
    protected void getQualificationList(String response) {
        try {

            clientJSonLocator.getQualificationList().clear();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {

                String obj = jsonArray.getString(i);

                JSONObject jsonObject = new JSONObject(obj);

                String qualification= jsonObject.getString("QualID");
                clientJSonLocator.getQualificationList().add(qualification);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void getLocationList(String response) {
        try {
            // The clear sits inside the try, so an unparsable response still leaves the list empty
            // rather than keeping the previous client's locations.
            clientJSonLocator.getAreaLocation().clear();
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                String obj = jsonArray.getString(i);

                JSONObject jsonObject = new JSONObject(obj);

                // DeliveryLocation is sent as a string and converted with Integer.parseInt. A
                // non-numeric value throws NumberFormatException, which this catch does not
                // handle, so it reaches the caller's exception handler.
                Client host = new Client(jsonObject.getString("CLHName"), jsonObject.getString("ClientHID"),
                        Integer.parseInt(jsonObject.getString("DeliveryLocation")), jsonObject.getString("Infection"), "", "");
                clientJSonLocator.getAreaLocation().add(host);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills two structures from the same array: an ordered list of shift names and a map from name
     * to ShiftType holding start and end times.
     */
    protected void getshiftTypeList(String response) {

        // Only the list is cleared; the map is not. Because entries are keyed by ShiftName, a
        // repeated name such as two "Night" rows adds "Night" to the list twice but keeps only the
        // last ShiftType in the map.
        clientJSonLocator.getShiftType().clear();
        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                String obj = jsonArray.getString(i);

                JSONObject jsonObject = new JSONObject(obj);


                clientJSonLocator.getShiftType().add(jsonObject.getString("ShiftName"));
                clientJSonLocator.getShifttypeMAp().put(jsonObject.getString("ShiftName"), new ShiftType(jsonObject.getString("ShiftName"),
                        jsonObject.getString("ShiftStartTime"), jsonObject.getString("ShiftEndTime")));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the same list reference passed to super, so getView reads the rows that ArrayAdapter
     * counts.
     */
    class CustomAdapter extends ArrayAdapter<Client> {

        private Context context;
        List<Client> clients;

        CustomAdapter(Context context, List<Client> clients) {
            super(context, R.layout.row_layout, clients);

            this.clients = clients;
            this.context = context;

        }


        public View getView(int position, View convertView,
                            ViewGroup parent) {

            // Inflates a row only when the ListView has no recycled view to offer; otherwise the
            // old row view is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_layout, parent, false);
            }

            TextView text1 = (TextView) convertView.findViewById(R.id.text1);
            text1.setText(clients.get(position).getClientNAme());
            // Clients with an infection are shown in red
            if (clients.get(position).getIsinfection() == 1) {
                text1.setTextColor(Color.RED);
            } else {
                // The color is reset explicitly because a recycled row may still be red from an
                // infected client it showed earlier.
                text1.setTextColor(Color.BLACK);
            }

            return convertView;
        }

    }

    /**
     * setResult comes before super.onBackPressed, which finishes the activity, so the caller
     * receives back=true.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra("back", true);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Resets ClientJSonLocator to an empty state before a new client's booking details load:
     * client info is nulled, four lists are cleared, and every booking detail field is set to
     * null. Shift types are not touched here because getshiftTypeList clears its own list.
     */
    protected void clearBookingDetails() {

        clientJSonLocator.setClientInfo(null);
        clientJSonLocator.getAreaLocation().clear();
        clientJSonLocator.getExpertiseList().clear();
        clientJSonLocator.getQualificationList().clear();
        clientJSonLocator.getPersonnel().clear();
        clientJSonLocator.getBookingdeatils().setAreaLocation(null);
        clientJSonLocator.getBookingdeatils().setBookingNotes(null);
        clientJSonLocator.getBookingdeatils().setEnd(null);
        clientJSonLocator.getBookingdeatils().setExpertiseInfo(null);
        clientJSonLocator.getBookingdeatils().setOrderNo(null);
        clientJSonLocator.getBookingdeatils().setQualification(null);
        clientJSonLocator.getBookingdeatils().setShiftDate(null);
        clientJSonLocator.getBookingdeatils().setShifttype(null);
        clientJSonLocator.getBookingdeatils().setStart(null);
        clientJSonLocator.getBookingdeatils().setPersonnel(null);
    }

    private class SendClientInfo extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private String response = null;

        private Client clientInfo;

        SendClientInfo(Context context, Client clientInfo) {

            this.clientInfo = clientInfo;
        }

        @Override
        protected void onPreExecute() {
            // Initialize Progress Dialog properties
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(ClientsList.this, getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception ex) {
                Log.d("", "" + ex.getMessage());
            }

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                HashMap<String, String> map = new HashMap<String, String>();

                try {

                    response = WebServiceHelper.executeWebService(ApplicationConstants.GET_BOOKING_DETAILS + "/" + clientInfo.getClientId(), map, ClientsList.this);
                } catch (Exception ex) {
                    Log.d("", "" + ex.getMessage());
                }

            } catch (Exception ex) {
                Log.d("", "" + ex.getMessage());
            }
            return "";
        }

        @Override
        public void onPostExecute(String unused) {


            // JSON parsing
            try {

                if (response != null) {
                    JSONObject jsonObj = new JSONObject(response);
                    int status = jsonObj.getInt("Status");

                    // status 0: proceed with booking
                    if (status == 0) {
                        clientJSonLocator.setClientInfo(clientInfo);

                        String qual = jsonObj.getString("Qual");
                        String expt = jsonObj.getString("Expt");
                        String delLoc = jsonObj.getString("DelLoc");
                        String alocShift = jsonObj.getString("AlocShift");

                        String bookingOdrNo = jsonObj.getString("BookingOdrNo");
                        if(!bookingOdrNo.equals("")){
                            JSONArray jsonArr=new JSONArray(bookingOdrNo);
                            if(jsonArr.length()>0){

                                JSONObject orderjsonObject=new JSONObject(jsonArr.getString(0));
                                if(orderjsonObject.has("OdrNoRequired") && !orderjsonObject.getString("OdrNoRequired").equals("")){
                                    clientJSonLocator.setOrder_reqired(Integer.parseInt(orderjsonObject.getString("OdrNoRequired")));
                                }

                            }
                        }

                        getQualificationList(qual);
                        getExpertiseList(expt);
                        getLocationList(delLoc);
                        getshiftTypeList(alocShift);

                        Intent intent = new Intent();
                        intent.putExtra("back", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        String message = jsonObj.getString("Message");
                        String source = jsonObj.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(ClientsList.this, message, source);
                    } else {
                        String message = jsonObj.getString("Message");
                        C4UProfessionalsHelper.showToast(ClientsList.this, message);
                    }
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);

        }
    }



    /**
     * Loads the tapped client's booking reference data asynchronously. The progress dialog is
     * cancelled on every path through the callbacks: once at the end of onResponse and once in
     * onFailure.
     */
    private void getBookingDetailsApi(Client clientInfo) {

        final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this, getResources().getString(R.string.loading_dialog));
        progressDialog.show();

        // The base URL is SplashActivity.appServiceLink with a "/" appended, because Retrofit
        // requires base URLs to end with a slash.
        Call<ArrayList<CommonDataModel>> apicall = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getBookingDetailsApi(clientInfo.getClientId());
        apicall.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

                // Only HTTP 200 is parsed. Any other code shows the server connection error toast
                // and leaves the locator partly cleared and the activity open.
                if (response.code() == 200) {
                    try {

                        // Status is read from the first element of the body. A null body or an
                        // empty list throws here, and the catch below turns it into the "something
                        // went wrong" toast.
                        int status = response.body().get(0).getStatus();

                        // status 0: proceed with booking
                        if (status == 0) {
                            // The client is stored before the sections are parsed, so the locator
                            // already holds the client even if parsing later throws and the
                            // activity stays open.
                            clientJSonLocator.setClientInfo(clientInfo);

                            String qual = response.body().get(0).getQual();
                            String expt = response.body().get(0).getExpt();
                            String delLoc = response.body().get(0).getDelLoc();
                            String alocShift = response.body().get(0).getAlocShift();

                            // BookingOdrNo is itself a JSON array in string form. An empty string
                            // skips this step. Only the first element's OdrNoRequired is used: for
                            // example, [{"OdrNoRequired":"1"}] sets order_reqired to 1. A missing
                            // or empty key leaves the earlier value in place.
                            String bookingOdrNo = response.body().get(0).getBookingOdrNo();
                            if(!bookingOdrNo.equals("")){
                                JSONArray jsonArr=new JSONArray(bookingOdrNo);
                                if(jsonArr.length()>0){

                                    JSONObject orderjsonObject=new JSONObject(jsonArr.getString(0));
                                    if(orderjsonObject.has("OdrNoRequired") && !orderjsonObject.getString("OdrNoRequired").equals("")){
                                        clientJSonLocator.setOrder_reqired(Integer.parseInt(orderjsonObject.getString("OdrNoRequired")));
                                    }

                                }
                            }

                            // Each parser catches only its own JSONException, so a malformed
                            // section leaves that list partly filled and the flow still finishes
                            // with back=false.
                            getQualificationList(qual);
                            getExpertiseList(expt);
                            getLocationList(delLoc);
                            getshiftTypeList(alocShift);

                            // back=false tells the caller the details loaded, unlike the back=true
                            // sent by the back key and the left-side tap.
                            Intent intent = new Intent();
                            intent.putExtra("back", false);
                            setResult(RESULT_OK, intent);
                            finish();

                        } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String message = response.body().get(0).getMessage();
                            String source = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(ClientsList.this, message, source);
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(ClientsList.this, message);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(ClientsList.this, getString(R.string.something_went_wrong));
                    }

                } else {
                    C4UProfessionalsHelper.showToast(ClientsList.this, getString(R.string.server_connection_error));

                }
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            // Reached on network or conversion failures with no HTTP response. The dialog is
            // dismissed before the toast is shown.
            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                C4UProfessionalsHelper.showToast(ClientsList.this, getString(R.string.internet_connection_error));
            }
        });
    }

}
