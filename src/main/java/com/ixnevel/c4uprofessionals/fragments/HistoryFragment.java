/*
 * Shows the booked, cancelled and unfilled booking counts for one client on the main activity's
 * history screen. onCreateView first resets the booking-creation state held by
 * MainFragmentActivity. It then builds three fixed rows, each keeping its count text in the
 * ClientOld client-id slot, and picks a client: the one already in historyJSonLocator, or else the
 * first entry of the "Client_list" argument when that list holds at most one entry. Once a client
 * is known, setView binds the list and getHdrBookingHistoryApi fetches the counts through
 * Retrofit, and parseJSon writes them into the rows. With more than one client, a "Clients" button
 * opens ClientsList, whose result (request 1005) either switches the client and refetches or jumps
 * to the first tab.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.ActionsListHistoryScreen;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.asyncTask.SendData;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.ClientOld;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used to MainFragmentActivity for history section screen
 */
public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener,
        AsyncTaskCompleteListener<String>, WebServiceJsonInterface {

    /**
     * Handle to a background task that onStop cancels while it is still running.
     */
    private SendData<String> getData;
    /**
     * Rows in fixed order: 0 booked, 1 cancelled, 2 unfilled. parseJSon and both error paths write
     * counts by these indices, so adding or reordering rows needs matching index changes.
     */
    private List<ClientOld> optionList;
    /**
     * Stays null until setView builds it, which is why the error paths check it before notifying.
     */
    private CustomAdapter adapter;
    /**
     * Inflated layout; setView looks up its views here, so setView only works after onCreateView
     * has set this.
     */
    private View rootView;

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // With no parent container the fragment has nowhere to show a view, so none is inflated.
        if (container == null) {
            return null;
        }

        // Any exception below, such as missing arguments or no client, is only logged, and
        // whatever rootView was inflated by then (possibly null) is returned.
        try {
            // Clears the shared new-booking flag and the client of four locators, so a client
            // chosen on a booking screen does not carry into other screens.
            MainFragmentActivity.newBooking = false;
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .setClientInfo(null);
            ((MainFragmentActivity) getActivity()).bookingJsonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).personnelJsonLocator
                    .setClientInfo(null);
            ((MainFragmentActivity) getActivity()).timesheetJsonLocator
                    .setClientInfo(null);
            // Also empties the booking lists and details, beyond the client reset just done.
            clearBookingDetails();
            // Counts start empty and are filled in only once the history response arrives.
            optionList = new ArrayList<>();
            optionList.add(new ClientOld(getResources().getString(R.string.booked), ""));
            optionList.add(new ClientOld(getResources().getString(
                    R.string.cancelled), ""));
            optionList.add(new ClientOld(getResources().getString(
                    R.string.unfilled), ""));

            // Final so the "Clients" click listener can read the same bundle when it fires later.
            final Bundle parameters = getArguments();
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.bookings_fragment, container, false);
            ((MainFragmentActivity) getActivity()).right_side_navigation
                    .setVisibility(View.INVISIBLE);
            ((MainFragmentActivity) getActivity()).left_side_navigation
                    .setVisibility(View.VISIBLE);
            ((MainFragmentActivity) getActivity()).back_button
                    .setVisibility(View.GONE);
            FontableTextView title_1 = ((FontableTextView) getActivity()
                    .findViewById(R.id.title1));
            title_1.setVisibility(View.VISIBLE);
            title_1.setText("Bookings History");

            rootView.findViewById(R.id.inst).setVisibility(View.VISIBLE);
            FontableTextView clientName = (FontableTextView) rootView
                    .findViewById(R.id.client_name);

            // Fails fast when the fragment was created without arguments; the exception is caught
            // below and logged.
            Objects.requireNonNull(parameters);
            ArrayList<Client> clientList = parameters.getParcelableArrayList("Client_list");
            // The client switcher is only offered when there is a real choice; with zero or one
            // client the button is hidden.
            if (clientList != null
                    && clientList.size() > 1) {
                ((MainFragmentActivity) getActivity()).done_button
                        .setVisibility(View.VISIBLE);
                ((MainFragmentActivity) getActivity()).done_button
                        .setText("Clients");
                ((MainFragmentActivity) getActivity()).done_button
                        .setTextColor(getResources().getColor(
                                R.color.done_text_blue_color));

                ((MainFragmentActivity) getActivity()).done_button
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Request code 1005 is the one onActivityResult handles; the same
                                // client list is forwarded so ClientsList offers the same choices.
                                startActivityForResult(new Intent(getActivity(),
                                                ClientsList.class)
                                                .putExtra("Screen Type",
                                                        "History")
                                                .putParcelableArrayListExtra(
                                                        "Client_list",
                                                        parameters.getParcelableArrayList("Client_list")), 1005
                                );
                            }
                        });
            } else {
                ((MainFragmentActivity) getActivity()).done_button
                        .setVisibility(View.GONE);
            }
            // A client already held in historyJSonLocator takes priority over the arguments. For
            // example, when this screen is shown again, the client picked before is kept rather
            // than the list's first entry. Otherwise a single-client list supplies that client.
            if (((MainFragmentActivity) getActivity()).historyJSonLocator
                    .getClientInfo() != null) {
                // false makes setView build a fresh adapter for the newly inflated ListView.
                setView(false);
                launchTask();
            } else if (clientList != null && clientList.size() <= 1) {
                ((MainFragmentActivity) getActivity()).historyJSonLocator
                        .setClientInfo(clientList.get(0));
                setView(false);
                launchTask();
            }

            clientName
                    .setText(((MainFragmentActivity) getActivity()).historyJSonLocator
                            .getClientInfo().getClientNAme());
        } catch (Exception e) {
            // Logged with an empty tag and an empty-string prefix, so a null message prints as
            // "null".
            Log.d("", "" + e.getMessage());
        }
        return rootView;
    }

    /**
     * Show the selected client and either refresh or create the history list
     */
    protected void setView(boolean isClientChanged) {
        // Reads from rootView, so this must run after onCreateView has inflated it.
        FontableTextView clientName = (FontableTextView) rootView.findViewById(R.id.client_name);
        // Name and colour are only touched when a client with a name is held. Otherwise the label
        // keeps its previous text.
        if (((MainFragmentActivity) getActivity()).historyJSonLocator
                .getClientInfo() != null && ((MainFragmentActivity) getActivity()).historyJSonLocator
                .getClientInfo().getClientNAme() != null) {
            clientName.setText(((MainFragmentActivity) getActivity()).historyJSonLocator
                    .getClientInfo().getClientNAme());

            // An infection flag of 1 shows the name in red; any other client gets black back.
            if(((MainFragmentActivity) getActivity()).historyJSonLocator
                    .getClientInfo().getIsinfection() == 1){
                clientName.setTextColor(Color.RED);
            } else {
                clientName.setTextColor(getResources().getColor(R.color.text_black_color));
            }
        }
        // A list whose adapter was never built (no client held when the view was made) is built
        // here for the client just picked.
        if (isClientChanged && adapter != null) {
            // Reusing the adapter keeps the list and its click listener. The rows keep the
            // previous client's counts until the fetch that follows rewrites them.
            adapter.notifyDataSetChanged();
            return;
        } else {
            // The new adapter wraps the same optionList instance, so later setClientId calls show
            // up after notifyDataSetChanged.
            ListView listView = (ListView) rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(this);
            adapter = new CustomAdapter(getActivity(), optionList);
            listView.setAdapter(adapter);
            // Keeps row children from taking focus, so taps reach onItemClick.
            listView.setItemsCanFocus(false);
        }
    }

    /**
     * Clear created booking information
     */

    protected void clearBookingDetails() {
        ((MainFragmentActivity) getActivity()).clientJSonLocator
                .setClientInfo(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator
                .getAreaLocation().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator
                .getExpertiseList().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator
                .getQualificationList().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator
                .getPersonnel().clear();

        // The detail fields are reset one by one only when a details object exists, while the four
        // lists above are cleared regardless.
        if (((MainFragmentActivity) getActivity()).clientJSonLocator
                .getBookingdeatils() != null) {
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setAreaLocation(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setBookingNotes(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setEnd(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setExpertiseInfo(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setOrderNo(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setQualification(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setShiftDate(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setShifttype(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setStart(null);
            ((MainFragmentActivity) getActivity()).clientJSonLocator
                    .getBookingdeatils().setPersonnel(null);
        }
    }

    /**
     * Called when the fragment's view has been detached.
     */
    public void onDestroyView() {
        // Resets the activity's shared "first" flag each time this view goes away.
        super.onDestroyView();
        ((MainFragmentActivity) getActivity()).first = false;
    }

    /**
     * Handler when fragment item cliked.
     * <p/>
     * parent
     * The AdapterView where the click happened.
     * view
     * The view within the AdapterView that was clicked (this
     * will be a view provided by the adapter)
     * position
     * The position of the view in the adapter.
     * id
     * The row id of the item that was clicked.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row label (for example the booked string) is sent to the next screen as
        // "selection_Type".
        String title = optionList.get(position).getClientNAme();
        // Only a row whose count is a positive integer opens the detail list. For example, "" or
        // "0" does nothing, while "3" starts ActionsListHistoryScreen with request code 1000. The
        // empty check comes before parseInt, so an empty count never reaches parsing.
        if (optionList.get(position).getClientId() != null
                && !optionList.get(position).getClientId().equals("") && Integer.parseInt(optionList.get(position).getClientId()) > 0) {
            startActivityForResult(new Intent(getActivity(),
                            ActionsListHistoryScreen.class)
                            .putExtra("selection_Type", title),
                    1000
            );
        }
    }

    /**
     * Handler when the task complete with JSON response string.
     * <p/>
     * result
     * The result of the operation computed by the task.
     */
    public void onTaskComplete(String response, int taskId) {
        // Expects the same shape as the Retrofit path: "Status" 0 carries the history in
        // "BookedHsty", and any other status carries "Message". A null response is ignored.
        if (response != null) {
            try {
                JSONObject reader = new JSONObject(response);
                if (reader.getInt("Status") == 0) {
                    String bookedHsty = reader.getString("BookedHsty");
                    parseJSon(bookedHsty);
                } else {
                    String message = reader.getString("Message");
                    // Blanking all three counts keeps a previous client's numbers from showing
                    // beside an error.
                    optionList.get(0).setClientId("");
                    optionList.get(1).setClientId("");
                    optionList.get(2).setClientId("");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    C4UProfessionalsHelper.showToast(getActivity(), message);
                }
            } catch (JSONException e) {
                // Malformed JSON leaves the rows exactly as they were.
                e.printStackTrace();
            }

        }
    }

    /**
     * Expects a JSON array whose elements are objects holding "BookedCount", "CancelledCount" and
     * "UnfillCount". Each element overwrites all three rows, so with two elements the second one's
     * counts are shown.
     */
    private void parseJSon(String bookedHsty) {
        try {
            JSONArray reader = new JSONArray(bookedHsty);
            for (int i = 0; i < reader.length(); i++) {

                // Each element is taken as text and parsed again, so it may be either a nested
                // object or a string containing an object.
                String data = reader.getString(i);
                JSONObject jsonObject = new JSONObject(data);
                optionList.get(0).setClientId(jsonObject.getString("BookedCount"));
                optionList.get(1)
                        .setClientId(jsonObject.getString("CancelledCount"));
                optionList.get(2).setClientId(jsonObject.getString("UnfillCount"));
            }
        } catch (JSONException e) {
            // A missing key ends the loop; rows already written by earlier steps keep their new
            // values.
            e.printStackTrace();
        }
        // Relies on adapter being non-null. Every launchTask call in this class comes right after
        // setView, which creates the adapter when there is none.
        adapter.notifyDataSetChanged();
    }

    /**
     * Handler to launch the request that gets history information from the service
     */
    private void launchTask() {
        // Currently the only request path is the Retrofit call; nothing else is started here.
        getHdrBookingHistoryApi();
    }

    /** Called when the Fragment is no longer visible. */
    public void onStop() {
        super.onStop();
        // Only a task that is still running is cancelled; finished or pending tasks are left
        // alone.
        if (getData != null) {
            if (getData.getStatus() == AsyncTask.Status.RUNNING) {
                getData.cancel(true);
            }
        }
    }

    /**
     * Handler when the activities start for result
     * requestCode
     * The integer request code originally supplied to
     * startActivityForResult(), allowing you to identify who this
     * result came from.
     * resultCode
     * The integer result code returned by the child activity
     * through its setResult().
     * data
     * An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    public void onActivityResult(final int requestCode, int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so the current client and counts stay.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1005:

                    // With RESULT_OK, data is read without a null check, so ClientsList must
                    // always return an intent. "home" switches the host's tabs to index 0, "back"
                    // keeps everything, and any other result reloads.
                    if (data.getBooleanExtra("home", false)) {
                        (((MainFragmentActivity) getActivity()).tHost)
                                .setCurrentTab(0);

                    } else if (!data.getBooleanExtra("back", false)) {

                        // Keeps the current adapter (or builds the list if it has none) and shows
                        // the new client's name before the counts are fetched for that client.
                        setView(true);
                        // The client is read from historyJSonLocator, not from data, so whatever
                        // the chooser stored there is the one fetched.
                        launchTask();
                    }
                    break;
            }
        }

    }

    /**
     * ArrayAdapter class to populate the booking history listview
     */

    private class CustomAdapter extends ArrayAdapter<ClientOld> {

        /**
         * Same list instance as the fragment's, so count updates made there appear after a notify.
         */
        private List<ClientOld> optionList;
        private Context context;

        CustomAdapter(Context context, List<ClientOld> optionList) {
            super(context, R.layout.row_layout_2, optionList);
            this.optionList = optionList;
            this.context = context;
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is offered.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_layout_2, parent, false);
            }

            TextView t1 = (TextView) convertView.findViewById(R.id.text1);
            TextView t2 = (TextView) convertView.findViewById(R.id.text2);
            // text1 shows the row label and text2 shows the count. A null count writes "" so a
            // recycled row never keeps an old number.
            t1.setText(optionList.get(position).getClientNAme());
            if (optionList.get(position).getClientId() != null) {
                t2.setText(optionList.get(position).getClientId());
            } else {
                t2.setText("");
            }
            return convertView;
        }
    }


    /**
     * Fetches counts for the client in historyJSonLocator, which callers must have set first. The
     * progress dialog is closed on every outcome: after both response branches and in onFailure.
     */
    private void getHdrBookingHistoryApi() {

        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(requireActivity(),getResources().getString(R.string.loading_dialog));
        progressDialog.show();

        // The base URL gets a trailing "/" added because Retrofit requires base URLs to end with a
        // slash.
        String appLink = SplashActivity.appServiceLink;
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(appLink+"/").getHdrBookingHistoryApi(
                ((MainFragmentActivity) getActivity()).historyJSonLocator
                        .getClientInfo().getClientId());

        // enqueue runs the request off the main thread, and on Android the callbacks come back on
        // the main thread, so the views can be updated there.
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Response<ArrayList<CommonDataModel>> response) {

                // Only HTTP 200 bodies are read; any other code shows the server connection error
                // instead.
                if (response.code() == 200) {

                    try {

                        // The status is read from the first element. A null or empty body throws
                        // here and lands in the catch, which shows the "something went wrong"
                        // message.
                        int Status = response.body().get(0).getStatus();
                        if (Status == 0) {

                            String bookedHsty = response.body().get(0).getBookedHsty();

                            parseJSon(bookedHsty);

                        } else {
                            // A non-zero status blanks all three counts and shows the server's
                            // message.
                            String message = response.body().get(0).getMessage();
                            optionList.get(0).setClientId("");
                            optionList.get(1).setClientId("");
                            optionList.get(2).setClientId("");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            C4UProfessionalsHelper.showToast(getActivity(), message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // getActivity is checked first because the reply can arrive after the
                        // fragment has detached, and requireActivity would then throw.
                        if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.something_went_wrong));
                    }

                } else {
                    if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.server_connection_error));
                }

                // Runs after both the success and the error branch, so the dialog never stays open
                // after a response.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);

            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Throwable t) {
                t.printStackTrace();
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                // Reached on network errors or when the body cannot be converted; no rows are
                // changed.
                if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.internet_connection_error));
            }
        });
    }

}
