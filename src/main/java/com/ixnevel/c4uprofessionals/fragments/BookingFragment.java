/*
 * Shows a bookings screen for one client as a four-row list (action, processing, booked,
 * cancelled) whose second column holds shift counts fetched from the server. onCreateView resets
 * the shared booking state held by the host MainFragmentActivity's locators, builds the rows and
 * sets up the host toolbar. It then takes the client already held by bookingJsonLocator, or the
 * single client passed in the "Client_list" argument, and calls setView and appProfShiftCountApi.
 * The response is handed to parseJSon, which writes each count into its row and refreshes the
 * adapter. Tapping a row with a positive count opens ActionsListScreen, and results from that
 * screen and from ClientsList come back through onActivityResult, which may reload the counts.
 */
package com.ixnevel.c4uprofessionals.fragments;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.ActionsListScreen;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.ClientOld;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.services.gitAPI;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every cast of getActivity() to MainFragmentActivity assumes the fragment is hosted by that
 * activity; the fragment is also the list's item click listener.
 */
public class BookingFragment extends Fragment implements AdapterView.OnItemClickListener, WebServiceJsonInterface, View.OnClickListener {

    private View v;
    /**
     * Four rows in fixed order: index 0 action, 1 processing, 2 booked, 3 cancelled. Each
     * ClientOld keeps the label in its name and the count, as a string, in its id. parseJSon and
     * the error branches write by these indexes, so the order must not change.
     */
    private List<ClientOld> optionList;
    private CustomAdapter adapter;

    public BookingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container nothing is inflated and v stays unset.
        if (container == null) {
            return null;
        }
        try {
            v = (RelativeLayout) inflater.inflate(R.layout.bookings_fragment, container, false);
            // Client info is cleared on the other locators so screens reached from other tabs
            // start fresh; bookingJsonLocator is left alone, so a client chosen earlier survives.
            MainFragmentActivity.newBooking = false;
            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).historyJSonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).personnelJsonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).timesheetJsonLocator.setClientInfo(null);
            clearBookingDetails();
            optionList = new ArrayList<>();
            // The empty second argument is the count, so the row shows no number and onItemClick
            // ignores it until the server answers.
            optionList.add(new ClientOld(getResources().getString(R.string.please_action), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.processing), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.booked), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.cancelled), ""));
            FontableTextView title = (FontableTextView) (getActivity()).findViewById(R.id.title1);

            ((MainFragmentActivity) getActivity()).left_side_navigation.setText(getResources().getString(R.string.left_nav_icon));
            ((MainFragmentActivity) getActivity()).right_side_navigation.setVisibility(View.INVISIBLE);
            ((MainFragmentActivity) getActivity()).back_button.setVisibility(View.GONE);
            final Bundle parameters = getArguments();
            Objects.requireNonNull(parameters);
            final List<Client> clientList = parameters.getParcelableArrayList("Client_list");
            // With more than one client the Done button becomes a "Clients" button that opens the
            // picker; with one client or none it is hidden.
            if (clientList != null && clientList.size() > 1) {
                ((MainFragmentActivity) getActivity()).done_button.setVisibility(View.VISIBLE);
                ((MainFragmentActivity) getActivity()).done_button.setText("Clients");
                ((MainFragmentActivity) getActivity()).done_button.setTextColor(getResources().getColor(R.color.done_text_blue_color));
                ((MainFragmentActivity) getActivity()).done_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1005 is matched in onActivityResult, which reads the
                        // picker's "home" and "back" extras.
                        startActivityForResult(new Intent(getActivity(), ClientsList.class).putExtra("Screen Type", "Bookings").putParcelableArrayListExtra("Client_list", parameters.getParcelableArrayList("Client_list")), 1005);
                    }
                });
            } else {
                ((MainFragmentActivity) getActivity()).done_button.setVisibility(View.INVISIBLE);
            }

            FontableTextView clientName = (FontableTextView) v.findViewById(R.id.client_name);
            title.setText("Bookings");
            // A client already chosen in bookingJsonLocator takes priority over the argument list.
            // With several clients and none chosen, neither branch runs and no count request is
            // sent until the user picks one.
            if (((MainFragmentActivity) getActivity()).bookingJsonLocator.getClientInfo() != null) {
                setView(false);
                appProfShiftCountApi();
            } else if (clientList != null && clientList.size() <= 1) {
                ((MainFragmentActivity) getActivity()).bookingJsonLocator.setClientInfo(clientList.get(0));
                setView(false);
                appProfShiftCountApi();
            }
            clientName.setText(((MainFragmentActivity) getActivity()).bookingJsonLocator.getClientInfo().getClientNAme());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count is read from the row's id: a null or empty id, or a value of 0 or less, opens
        // nothing. For example "3" parses to 3 and opens ActionsListScreen.
        String selectionType = optionList.get(position).getClientNAme();
        if (!(optionList.get(position).getClientId() == null || optionList.get(position).getClientId().equals(""))) {
            if (Integer.parseInt(optionList.get(position).getClientId()) > 0) {
                // The action row sends the R.string.action text rather than its own label; the
                // other rows send their label. Request code 1000 is handled in onActivityResult.
                if (selectionType.equals(getResources().getString(R.string.please_action))) {
                    startActivityForResult(new Intent(getActivity(), ActionsListScreen.class).putExtra("selection_Type", getResources().getString(R.string.action)), 1000);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActionsListScreen.class).putExtra("selection_Type", selectionType), 1000);
                }
            }
        }
    }

    /**
     * Empties the lists and nulls every booking-detail field on clientJSonLocator, so a new
     * booking starts blank. requireNonNull throws if the fragment is not attached.
     */
    protected void clearBookingDetails() {

        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.setClientInfo(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getAreaLocation().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getExpertiseList().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getQualificationList().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setAreaLocation(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setBookingNotes(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setExpertiseInfo(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setOrderNo(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setQualification(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShiftDate(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);

    }

    /**
     * When check is false, or no adapter exists yet, the list, click listener and adapter are
     * created. When true, only the header and the existing adapter are refreshed, so the list
     * keeps its adapter.
     */
    protected void setView(boolean check) {

        // The header shows the booking client's name only when both the client and its name are
        // non-null; otherwise the text is left unchanged.
        FontableTextView clientName = (FontableTextView) v.findViewById(R.id.client_name);
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).bookingJsonLocator.getClientInfo() != null) {
            if (((MainFragmentActivity) getActivity()).bookingJsonLocator.getClientInfo().getClientNAme() != null) {
                clientName.setText(((MainFragmentActivity) getActivity()).bookingJsonLocator.getClientInfo().getClientNAme());
                // An infection flag of 1 turns the client name red; any other client gets black back.
                if (((MainFragmentActivity) getActivity()).bookingJsonLocator.getClientInfo().getIsinfection() == 1) {
                    clientName.setTextColor(Color.RED);
                } else {
                    clientName.setTextColor(getResources().getColor(R.color.text_black_color));
                }
            }
        }
        if (check && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            final ListView list = (ListView) v.findViewById(R.id.listview);
            // The fragment itself receives row taps, which reach onItemClick.
            list.setOnItemClickListener(this);
            adapter = new CustomAdapter(getActivity(), optionList);
            list.setAdapter(adapter);
            list.setItemsCanFocus(false);
        }
    }

    /**
     * Expects a JSON array whose elements are read as text and parsed again, so an element may be
     * an object or a string holding one. Each element overwrites all four rows, so with several
     * elements the last one wins, and an empty array leaves the counts unchanged. Example:
     * [{"ActionCount":"2","ProcessingCount":"0","BookedCount":"5","CancelledCount":"1"}] gives
     * rows 2, 0, 5 and 1.
     */
    public void parseJSon(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                String data = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(data);
                optionList.get(0).setClientId(jsonObject.getString("ActionCount"));
                optionList.get(1).setClientId(jsonObject.getString("ProcessingCount"));
                optionList.get(2).setClientId(jsonObject.getString("BookedCount"));
                optionList.get(3).setClientId(jsonObject.getString("CancelledCount"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, so rows set before the failure are still shown. It
        // needs adapter, which setView creates before any count request is sent.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; a cancelled return changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // A "Reset" flag from ActionsListScreen means the counts may have changed, so
                    // they are fetched again.
                    if (data.getBooleanExtra("Reset", false)) {
                        appProfShiftCountApi();
                    }
                    break;
                case 1005:
                    // From ClientsList: "home" switches the host to tab 0, and "back" leaves the
                    // screen as it is. Otherwise the header and list are refreshed in place and
                    // counts are reloaded for the client now held by bookingJsonLocator.
                    if (data.getBooleanExtra("home", false)) {
                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).tHost.setCurrentTab(0);
                    } else if (!data.getBooleanExtra("back", false)) {
                        setView(true);
                        appProfShiftCountApi();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the same counts through WebServiceHelper from GET_BOOKINGS_DATA followed by "/" and
     * the client id. The raw reply is kept in the response field rather than returned from
     * doInBackground.
     */
    private class GetData extends AsyncTask<Void, Void, String> {

        String response = null;
        private ProgressDialog progressDialog;

        GetData() {

        }

        @Override
        protected void onPreExecute() {
            try {
                // A failure to create or show the dialog is only logged; progressDialog may then
                // be null when it is passed to cancelProgressDialog.
                progressDialog = C4UProfessionalsHelper.progressDialog(getActivity(), getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }

        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                try {
                    // The parameter map is empty and the client id travels in the path. If this
                    // throws, response stays null and onPostExecute only closes the dialog.
                    response = WebServiceHelper.executeWebService(ApplicationConstants.GET_BOOKINGS_DATA + "/" + ((MainFragmentActivity) Objects.requireNonNull(getActivity())).bookingJsonLocator.getClientInfo().getClientId(), nameValuePairs, getActivity());
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }

            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
            // The returned string is ignored: onPostExecute reads the response field instead.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                if (response != null) {
                    JSONObject json = new JSONObject(response);

                    int code = json.getInt("Status");
                    // Status 0 carries ShiftCountValues for parseJSon, and
                    // MESSAGE_ACTIVITY_CONSTANT opens a message screen. Any other status blanks
                    // the counts and shows the Message text as a toast.
                    if (code == 0) {
                        String jsonArray = json.getString("ShiftCountValues");
                        parseJSon(jsonArray);

                    }
                    else if (code == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        String message = json.getString("Message");
                        String title = json.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);

                    } else {
                        // Setting each count to "" hides the numbers and makes onItemClick ignore
                        // every row.
                        optionList.get(0).setClientId("");
                        optionList.get(1).setClientId("");
                        optionList.get(2).setClientId("");
                        optionList.get(3).setClientId("");
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        String message = json.getString("Message");
                        C4UProfessionalsHelper.showToast(getActivity(), message);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is closed on every path, including a null response or a JSON error.
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Renders each row from row_layout_2 with the label in text1 and the count in text2. It holds
     * the same list object as the fragment, so counts written there appear after
     * notifyDataSetChanged.
     */
    private class CustomAdapter extends ArrayAdapter<ClientOld> {
        private Context context;
        private List<ClientOld> optionList;

        CustomAdapter(Context context, List<ClientOld> optionList) {
            super(context, R.layout.row_layout_2, optionList);
            this.optionList = optionList;
            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(R.layout.row_layout_2, parent, false);
            }

            TextView text1 = (TextView) rowView.findViewById(R.id.text1);
            TextView text2 = (TextView) rowView.findViewById(R.id.text2);

            text1.setText(optionList.get(position).getClientNAme());
            // A null count is shown as blank, so a recycled row does not keep the previous row's
            // number.
            if (optionList.get(position).getClientId() != null) {
                text2.setText(optionList.get(position).getClientId());
            } else {
                text2.setText("");
            }

            return rowView;
        }
    }

    /**
     * Sends the count request with Retrofit to SplashActivity.appServiceLink plus "/", passing the
     * booking client's id. enqueue returns at once and the result arrives in the callbacks below,
     * on the main thread on Android. It needs an attached fragment and non-null client info, or it
     * throws before anything is sent.
     */
    private void appProfShiftCountApi() {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(requireActivity(), getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        gitAPI apiService = RetroClient.getApiService(SplashActivity.appServiceLink + "/");
        apiService.appProfShiftCountApi(((MainFragmentActivity) Objects.requireNonNull(getActivity())).bookingJsonLocator.getClientInfo().getClientId()).enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                // Only HTTP 200 is parsed, and the status and payload are read from the first
                // element of the body.
                if (response.code() == 200) {
                    try {
                        // A null or empty body throws here and ends in the catch below, which
                        // shows the generic error toast.
                        int code = response.body().get(0).getStatus();
                        if (code == 0) {
                            String jsonArray = response.body().get(0).getShiftCountValues();
                            parseJSon(jsonArray);
                        } else if (code == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String message = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                        } else {
                            optionList.get(0).setClientId("");
                            optionList.get(1).setClientId("");
                            optionList.get(2).setClientId("");
                            optionList.get(3).setClientId("");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fragment may have been detached by the time the reply arrives, so
                        // the toast is shown only while an activity exists; requireActivity would
                        // throw otherwise.
                        if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.something_went_wrong));
                    }
                } else {
                    // Any HTTP code other than 200 is reported as a server connection error and
                    // the counts are left as they were.
                    if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.server_connection_error));
                }
                // Closing the dialog after the branches makes every onResponse path, including the
                // catch, dismiss it.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                t.printStackTrace();
                // On a network failure the dialog is closed first, then a connection error is
                // shown if the fragment is still attached.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.internet_connection_error));
            }
        });
    }
}
