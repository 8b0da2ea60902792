/*
 * Shows the shifts of the current client for one status group and lets the user open each one. The
 * "selection_Type" intent extra is matched against the action, processing, booked and cancelled
 * string resources to pick a status code from "1" to "4". appProfShiftCountDetailsApi sends that
 * code with the client id from the BookingsJSonLocator singleton. A successful reply's
 * ShiftCountValues JSON is turned by parseJSon into Action objects in actionList, which
 * CustomAdapter shares and displays. Opening a row starts the detail screen, whose return reloads
 * the list, and whenever the list ends up empty the screen finishes and reports the reset flag to
 * its caller.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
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
import com.ixnevel.c4uprofessionals.model.Action;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.BookingsJSonLocator;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionsListScreen extends Activity implements WebServiceJsonInterface, View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView list;
    private CustomAdapter adapter;
    /**
     * Shared list: the same instance is handed to CustomAdapter, so parseJSon fills it in place
     * and notifyDataSetChanged is enough to redraw. It is created once in onCreate and never
     * reassigned.
     */
    private List<Action> actionList;
    /**
     * Becomes true once a detail screen returns RESULT_OK without a lock. It is then sent back as
     * the "Reset" extra whenever this screen finishes, so the caller can tell whether anything was
     * acted on here.
     */
    private boolean reset;
    /**
     * Singleton holding the selected client; its client info supplies the name shown in the header
     * and the client id used in every request.
     */
    public BookingsJSonLocator bookingJsonLocator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_list);

        // The header icon acts as a refresh button: a click reaches onClick under R.id.lock and
        // reloads the current status group.
        final FontableTextView refreshLogo = (FontableTextView) findViewById(R.id.lock);
        refreshLogo.setText(getResources().getString(R.string.refresh_icon));
        refreshLogo.setOnClickListener(this);
        refreshLogo.setVisibility(View.VISIBLE);

        bookingJsonLocator =BookingsJSonLocator.getInstance();
        findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);

        list = (ListView) findViewById(R.id.listview);
        list.setOnItemClickListener(this);

        actionList = new ArrayList<Action>();

        ((FontableTextView) findViewById(R.id.left_nav)).setText(getResources().getString(R.string.back_button));
        ((RelativeLayout) findViewById(R.id.left_side_navigation)).setOnClickListener(this);
        FontableTextView titleView = ((FontableTextView) findViewById(R.id.title1));
        findViewById(R.id.done_button).setVisibility(View.GONE);

        // Without client info nothing is fetched, and the list stays empty with no adapter
        // attached, since every request needs the client id.
        if (bookingJsonLocator.getClientInfo() != null)
        {
            FontableTextView clientName = (FontableTextView) findViewById(R.id.client_name);
            clientName.setText(bookingJsonLocator.getClientInfo().getClientNAme());
            // An infection flag of 1 shows the client name in red.
            if (bookingJsonLocator.getClientInfo().getIsinfection() == 1)
            {
                clientName.setTextColor(Color.RED);
            }

            // Offline, only a toast appears and no request is made, so the screen stays empty.
            if (WebServiceHelper.checkInternetConnection(this))
            {
                // Status codes by selection: action is "1", processing "2", booked "3", cancelled
                // "4". The same mapping is repeated in onClick and onActivityResult, so all three
                // must change together. A missing or unmatched extra leaves the title unset and
                // sends no request.
                if (getIntent().getStringExtra("selection_Type") != null
                        && getIntent().getStringExtra("selection_Type").equals(
                        getResources().getString(R.string.action)))
                {
                    titleView.setText(getResources().getString(R.string.action));
                    appProfShiftCountDetailsApi("1");
                }
                else if (getIntent().getStringExtra("selection_Type") != null
                        && getIntent().getStringExtra("selection_Type").equals(
                        getResources().getString(R.string.processing)))
                {
                    titleView.setText(getResources().getString(R.string.processing));
                    appProfShiftCountDetailsApi("2");
                }
                else if (getIntent().getStringExtra("selection_Type") != null
                        && getIntent().getStringExtra("selection_Type").equals(
                        getResources().getString(R.string.booked)))
                {
                    titleView.setText(getResources().getString(R.string.booked));
                    appProfShiftCountDetailsApi("3");
                }
                else if (getIntent().getStringExtra("selection_Type") != null
                        && getIntent().getStringExtra("selection_Type").equals(
                        getResources().getString(R.string.cancelled)))
                {
                    titleView.setText(getResources().getString(R.string.cancelled));
                    appProfShiftCountDetailsApi("4");
                }
            }
            else
            {
                C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
            }
        }
    }

    /**
     * Replaces actionList's contents with the shifts in a JSON array string. Each element is read
     * as a string and parsed again as an object. Its fields are then trimmed and copied into an
     * Action whose member is an Expertise built from SMDMemberId and MbrName.
     */
    protected void parseJSon(String response)
    {
        // Clearing first means a refresh never duplicates rows; if parsing fails part way, the
        // rows already added stay in the list.
        actionList.clear();
        Action action = null;
        try
        {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                String string = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(string);
                // getString throws JSONException when a key is absent, which ends the loop at that
                // element.
                String originalFormat = jsonObject.getString("SAHShiftDate");


                DateTimeFormatter forPattern = DateTimeFormat.forPattern("EEE MMM dd");
                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                DateTimeZone zone = DateTimeZone.getDefault();
                DateTimeZone.setDefault(zone);
                DateTime dt = new DateTime().toDateTime(zone);
                // The shift date must arrive as day/month/four-digit-year text. forPattern then
                // renders it as a short weekday, short month name and two-digit day, using Joda's
                // default locale. Text that does not match makes Joda throw
                // IllegalArgumentException, which the JSONException handler below does not catch,
                // so it propagates to the caller.
                DateTime dt1 = DateTime.parse(originalFormat, formatter);
                Log.e("tag", "date " + originalFormat);


                SimpleDateFormat df1 = new SimpleDateFormat("EEE.dd.MM.yy");
                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");

                action = new Action(jsonObject.getString("SAHShiftCtrl").trim(),
                        jsonObject.getString("SAHQualCode").trim(), dt1.toString(forPattern), jsonObject
                        .getString("ShiftType").trim(), jsonObject
                        .getString("ShiftType").trim(), new Expertise(jsonObject.getString("SMDMemberId").trim(),
                        jsonObject.getString("MbrName").trim()));
                actionList.add(action);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The back area returns to the caller with the reset flag; the refresh icon reloads the list
     * for the same status group that onCreate chose.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left_side_navigation:
                Intent intent = new Intent();
                // "Reset" tells the caller whether any detail screen reported a change during this
                // visit.
                if (reset)
                    intent.putExtra("Reset", true);
                else
                    intent.putExtra("Reset", false);

                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.lock:
                if (WebServiceHelper.checkInternetConnection(this))
                {
                    if (getIntent().getStringExtra("selection_Type") != null
                            && getIntent().getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.action)))
                    {
                        appProfShiftCountDetailsApi("1");
                    }
                    else if (getIntent().getStringExtra("selection_Type") != null
                            && getIntent().getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.processing)))
                    {
                        appProfShiftCountDetailsApi("2");
                    }
                    else if (getIntent().getStringExtra("selection_Type") != null
                            && getIntent().getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.booked)))
                    {
                        appProfShiftCountDetailsApi("3");
                    }
                    else if (getIntent().getStringExtra("selection_Type") != null
                            && getIntent().getStringExtra("selection_Type").equals(
                            getResources().getString(R.string.cancelled)))
                    {
                        appProfShiftCountDetailsApi("4");
                    }
                }
                else
                {
                    C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
                }

                break;
        }
    }

    /**
     * Opens the detail screen for the tapped shift with request code 1000. It passes the shift id,
     * member id, client info and the same selection type, so that screen knows which group it came
     * from. The index maps straight into actionList because the adapter displays that list in
     * order.
     */
    @Override
    public void onItemClick(AdapterView<?> parentView, View itemView, int index, long rowId)
    {
        Action action = actionList.get(index);

        startActivityForResult(
                new Intent(ActionsListScreen.this, ActionDetailScreen.class).putExtra("Shift_ID",
                        action.getActionID()).putExtra("Member_ID", action.getMember().getExpetiseID())
                        .putExtra("Client_info", bookingJsonLocator.getClientInfo())
                        .putExtra("selection_Type", getIntent().getStringExtra("selection_Type")), 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to request 1000 trigger work; a cancelled detail screen leaves
        // the list untouched.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1000)
            {
                if (WebServiceHelper.checkInternetConnection(this))
                {
                    // A "lock" extra of true means the detail screen was refused, so the list is
                    // not reloaded and reset stays as it was.
                    if (data != null && data.getBooleanExtra("lock", false))
                    {
                        C4UProfessionalsHelper.showAlert(this, true, false,
                                "This shift has been locked by Agency. Please try later.", "Access Denied !!", null);
                    }
                    else
                    {
                        // Set before reloading, so that if the reload empties the list and
                        // finishes the screen, the caller still sees true.
                        reset = true;
                        if (getIntent().getStringExtra("selection_Type") != null
                                && getIntent().getStringExtra("selection_Type").equals(
                                getResources().getString(R.string.action)))
                        {
                            appProfShiftCountDetailsApi("1");
                        }
                        else if (getIntent().getStringExtra("selection_Type") != null
                                && getIntent().getStringExtra("selection_Type").equals(
                                getResources().getString(R.string.processing)))
                        {
                            appProfShiftCountDetailsApi("2");
                        }
                        else if (getIntent().getStringExtra("selection_Type") != null
                                && getIntent().getStringExtra("selection_Type").equals(
                                getResources().getString(R.string.booked)))
                        {
                            appProfShiftCountDetailsApi("3");
                        }
                        else if (getIntent().getStringExtra("selection_Type") != null
                                && getIntent().getStringExtra("selection_Type").equals(
                                getResources().getString(R.string.cancelled)))
                        {
                            appProfShiftCountDetailsApi("4");
                        }
                    }
                }
                else
                {
                    C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
                }
            }
        }
    }

    /**
     * Loads the same status group through WebServiceHelper on a background thread. It builds the
     * URL from GET_ACTION_LIST, the client id and the status code, and applies the reply on the UI
     * thread with the same status rules as appProfShiftCountDetailsApi.
     */
    private class GetData extends AsyncTask<Void, Void, String>
    {

        private Context ctx;
        private String type;
        private ProgressDialog progressDialog;
        /**
         * Written by doInBackground and read by onPostExecute. doInBackground's own return value
         * is always an empty string, so this field is what carries the reply between threads.
         */
        String response = null;

        GetData(Context ctx, String type)
        {
            this.ctx = ctx;
            this.type = type;
        }

        @Override
        protected void onPreExecute()
        {
            // A failure to show the dialog is only logged, and the load continues.
            try
            {
                progressDialog = C4UProfessionalsHelper.progressDialog(ctx,
                        getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            }
            catch (Exception e)
            {
                Log.d("", "" + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // Any exception while calling the service leaves response null; onPostExecute then
            // does nothing but dismiss the dialog.
            try
            {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                try
                {
                    String url = ApplicationConstants.GET_ACTION_LIST + "/" + bookingJsonLocator.getClientInfo()
                            .getClientId() + "/" + type;
                    response = WebServiceHelper.executeWebService(url, hashMap, ctx);

                }
                catch (Exception e)
                {
                    Log.d("", "" + e.getMessage());
                }
            }
            catch (Exception e)
            {
                Log.d("", "" + e.getMessage());
            }
            return "";
        }

        @Override
        public void onPostExecute(String profileString)
        {
            try
            {
                if (response != null)
                {
                    JSONObject jsonObject;
                    // Expects a JSON object with an integer "Status"; status 0 carries the shift
                    // array as a string in "ShiftCountValues".
                    jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("Status");
                    if (status == 0)
                    {
                        String shiftCountValues = jsonObject.getString("ShiftCountValues");
                        // An empty "ShiftCountValues" skips parsing here, so earlier rows stay in
                        // actionList; the Retrofit path clears them instead.
                        if (shiftCountValues != null && !shiftCountValues.equals(""))
                        {
                            parseJSon(shiftCountValues);
                        }

                        if (actionList != null)
                        {
                            if (adapter != null)
                            {
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                adapter = new CustomAdapter(ActionsListScreen.this, actionList);
                                list.setAdapter(adapter);
                                list.setItemsCanFocus(false);
                            }
                        }
                    }
                    else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT)
                    {
                        String message = jsonObject.getString("Message");
                        // Both the message and the title are read from "Message" on this path.
                        String title = jsonObject.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(ctx, message, title);
                    }
                    else
                    {
                        String message = jsonObject.getString("Message");
                        C4UProfessionalsHelper.showToast(ctx, message);
                        if (actionList != null)
                        {
                            actionList.clear();
                        }
                        if (adapter != null)
                        {
                            // ArrayAdapter.clear empties the list it was built on, which is
                            // actionList itself, so both calls act on the same list.
                            adapter.clear();
                        }
                    }

                    // After any of the three outcomes, an empty list closes the screen with
                    // RESULT_OK and the reset flag, so an empty list is never left on screen.
                    if (actionList == null || actionList.size() == 0)
                    {
                        Intent intent = new Intent();
                        if (reset)
                            intent.putExtra("Reset", true);
                        else
                            intent.putExtra("Reset", false);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Dismissed outside the try, so the dialog goes away even when the JSON is malformed.
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    // ******************************* Adapter class ******************
    private class CustomAdapter extends ArrayAdapter<Action>
    {
        /**
         * Same list object as the activity's actionList, so getView always reads the current rows.
         */
        private List<Action> actionList;
        private Context context;

        CustomAdapter(Context context, List<Action> actionList)
        {
            super(context, R.layout.action_list_rows, actionList);
            this.actionList = actionList;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled: a view is inflated only when none is passed in, and every field
            // is then rewritten, so no text from a previous row survives.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.action_list_rows, parent, false);
            }

            TextView date = (TextView) convertView.findViewById(R.id.text1);
            TextView shift = (TextView) convertView.findViewById(R.id.text2);
            TextView qual = (TextView) convertView.findViewById(R.id.text4);
            TextView mem = (TextView) convertView.findViewById(R.id.text3);

            date.setText(actionList.get(position).getDate());

            shift.setText(actionList.get(position).getShiftType());
            qual.setText(actionList.get(position).getQualification().trim());

            // A member description of "0" is shown as an empty field. The explicit else is needed
            // because a recycled row would otherwise keep the previous member's name.
            if (!actionList.get(position).getMember().getDescription().equals("0"))
            {
                mem.setText(actionList.get(position).getMember().getDescription());
            }
            else
            {
                mem.setText("");
            }

            return convertView;
        }
    }

    /**
     * Fetches shifts for the current client and one status code through Retrofit, showing a
     * progress dialog until the callback runs, and applies the first element of the reply. It
     * reads the client id from the locator, so client info must be set before it is called.
     */
    private void appProfShiftCountDetailsApi(String shiftCountStatus)
    {
        ProgressDialog pd = C4UProfessionalsHelper.progressDialog(ActionsListScreen.this,
                ActionsListScreen.this.getResources().getString(R.string.loading_dialog));
        pd.show();
        String clientId = bookingJsonLocator.getClientInfo().getClientId();

        // The base URL is SplashActivity's appServiceLink with a trailing slash appended.
        Call<ArrayList<CommonDataModel>> call = RetroClient
                .getApiService(SplashActivity.appServiceLink + "/")
                .appProfShiftCountDetailsApi(clientId, shiftCountStatus);

        call.enqueue(new Callback<ArrayList<CommonDataModel>>()
        {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response)
            {
                // Only HTTP 200 is processed; any other code shows a server error toast and leaves
                // the list as it was.
                if (response.code() == 200)
                {

                    try
                    {
                        // Only the first element of the body is read. A null or empty body throws
                        // here and lands in the catch below, which shows the generic error toast.
                        int status = response.body().get(0).getStatus();
                        if (status == 0)
                        {

                            String shiftCountValues = response.body().get(0).getShiftCountValues();
                            // An empty value clears the list, so the check further down closes the
                            // screen.
                            if (shiftCountValues != null && !shiftCountValues.equals(""))
                            {
                                parseJSon(shiftCountValues);
                            }
                            else
                            {
                                actionList.clear();
                            }

                            // The first successful load creates and attaches the adapter; later
                            // loads only notify it, since it already wraps actionList.
                            if (actionList != null)
                            {
                                if (adapter != null)
                                {
                                    adapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    adapter = new CustomAdapter(ActionsListScreen.this, actionList);
                                    list.setAdapter(adapter);
                                    list.setItemsCanFocus(false);
                                }
                            }
                        }
                        else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT)
                        {
                            String message = response.body().get(0).getMessage();
                            // Unlike GetData, this path reads the title from its own field.
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(ActionsListScreen.this, message, title);
                        }
                        else
                        {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(ActionsListScreen.this, message);
                            if (actionList != null)
                            {
                                actionList.clear();
                            }
                            if (adapter != null)
                            {
                                adapter.clear();
                            }
                        }

                        // An empty list finishes the screen with RESULT_OK and the reset flag.
                        // This also happens after a message-activity reply or an error status,
                        // because both leave the list empty unless rows remain from an earlier
                        // load.
                        if (actionList == null || actionList.size() == 0)
                        {
                            Intent intent = new Intent();
                            if (reset)
                                intent.putExtra("Reset", true);
                            else
                                intent.putExtra("Reset", false);

                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                    catch (Exception e)
                    {
                        // Reached by anything thrown while applying the reply, including a date
                        // that parseJSon cannot parse; the dialog is still dismissed below.
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(ActionsListScreen.this, getString(R.string.something_went_wrong));
                    }

                }
                else
                {
                    C4UProfessionalsHelper.showToast(ActionsListScreen.this, getString(R.string.server_connection_error));
                }
                C4UProfessionalsHelper.cancelProgressDialog(pd);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t)
            {
                // Reached on a network failure or a reply Retrofit cannot convert; the dialog is
                // dismissed and the list is left unchanged.
                C4UProfessionalsHelper.cancelProgressDialog(pd);
                C4UProfessionalsHelper.showToast(ActionsListScreen.this, getString(R.string.internet_connection_error));
            }

        });
    }

}
