/*
 * Runs a booking form for one client. The form is a ten-row list where each row opens a picker, a
 * time dialog or a text screen. Each choice is written both into the row's value and into the
 * booking details held by the hosting MainFragmentActivity's clientJSonLocator. When no client is
 * held yet and the list has at most one, that client's qualifications, expertise, locations and
 * shift types are loaded from the server before the list is shown. onActivityResult takes each
 * answer by request code, and changing the date, shift type or qualification clears the rows that
 * depend on it. Confirm checks the mandatory fields, asks for confirmation and posts the booking,
 * and the static changeTabFlag marks unsaved input so the Clients button can warn first.
 */
package com.ixnevel.c4uprofessionals.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.CustomSingleChoiceListview;
import com.ixnevel.c4uprofessionals.activities.EnterTextActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.MyCalendarActivity;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListViewGastro;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListview;
import com.ixnevel.c4uprofessionals.activities.SingleSelectionListviewExpertise;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.ClientOld;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.model.ShiftType;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as item listener for the form list and as click listener for the Clear All and Confirm
 * buttons, so one onItemClick and one onClick handle every tap in the form.
 */
public class OrdersFragment extends Fragment implements AdapterView.OnItemClickListener, WebServiceJsonInterface, View.OnClickListener {
    /**
     * Root view inflated in onCreateView; setView finds the list and the client name inside it, so
     * setView only works after inflation.
     */
    private View v;
    /**
     * The ten form rows in fixed order, each a ClientOld whose getClientNAme is the row label and
     * getClientId the shown value: 0 date, 1 shift type, 2 start, 3 end, 4 qualification, 5
     * personnel, 6 booking notes, 7 expertise, 8 area location, 9 order number. Code throughout
     * addresses rows by these indexes, so inserting or reordering a row means updating every
     * get(n).
     */
    private List<ClientOld> optionList;
    /**
     * Scratch value for the last time string formatted by a time picker callback; the start and
     * the end pickers both overwrite it.
     */
    private String start;
    /**
     * Created by setView(false) and used by every later notifyDataSetChanged; it stays null until
     * the list is first set up, which is why clearAllData checks it.
     */
    private CustomAdapter adapter;
    /**
     * Context kept from onAttach; addNewShiftApi and CreateBooking read the SMS preference through
     * it.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without a container there is nothing to attach to, so none of the setup below runs and
        // the fragment shows no view.
        if (container == null) {
            return null;
        }
        try {
            v = (RelativeLayout) inflater.inflate(R.layout.orders_fragment, container, false);
            // Sets the activity's static newBooking flag; nothing in this fragment reads it back.
            MainFragmentActivity.newBooking = true;
            final Bundle args = getArguments();
            // The arguments must exist, or requireNonNull throws and the catch at the end returns
            // the bare layout. The next four calls clear the client held by the activity's
            // booking, history, personnel and timesheet locators, so only clientJSonLocator keeps
            // a client.
            List<Client> client_list = Objects.requireNonNull(args).getParcelableArrayList("Client_list");
            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).bookingJsonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).historyJSonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).personnelJsonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).timesheetJsonLocator.setClientInfo(null);
            // Mandatory rows start with an empty value and optional rows with the text "Optional".
            // The value doubles as a placeholder, and refreshOrders and clearAllData restore it
            // the same way.
            optionList = new ArrayList<>();
            optionList.add(new ClientOld(getResources().getString(R.string.shift_date), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.shift_type), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.Start), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.End), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.qualification), ""));
            optionList.add(new ClientOld(getResources().getString(R.string.personnel), "Optional"));
            optionList.add(new ClientOld(getResources().getString(R.string.booking_notes), "Optional"));
            optionList.add(new ClientOld(getResources().getString(R.string.expertise), "Optional"));
            optionList.add(new ClientOld(getResources().getString(R.string.area_location), "Optional"));
            // When the client's order number is required (flag 1), the placeholder is a single
            // space instead of "Optional". The flag may still belong to the previous client here,
            // and getBookingDetailsApi rewrites this row once the server answers.
            if (((MainFragmentActivity) getActivity()).clientJSonLocator.getOrder_reqired() == 1) {
                optionList.add(new ClientOld(getResources().getString(R.string.order_no), " "));
            } else {
                optionList.add(new ClientOld(getResources().getString(R.string.order_no), "Optional"));
            }
            // The title view belongs to the activity's layout, not to this fragment's view, so it
            // is looked up through getActivity().
            final FontableTextView title = (FontableTextView) getActivity().findViewById(R.id.title1);

            ((MainFragmentActivity) getActivity()).left_side_navigation.setVisibility(View.VISIBLE);
            ((MainFragmentActivity) getActivity()).right_side_navigation.setVisibility(View.INVISIBLE);
            ((MainFragmentActivity) getActivity()).back_button.setVisibility(View.GONE);
            // The Clients button only shows when there is more than one client to switch between.
            // It opens ClientsList with the same client list under request 1005, and
            // onActivityResult handles the answer.
            if (client_list != null && client_list.size() > 1) {
                ((MainFragmentActivity) getActivity()).done_button.setVisibility(View.VISIBLE);
                ((MainFragmentActivity) getActivity()).done_button.setText("Clients");
                ((MainFragmentActivity) getActivity()).done_button.setTextColor(getResources().getColor(R.color.done_text_blue_color));
                ((MainFragmentActivity) getActivity()).done_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // changeTabFlag is 1 after a picker stored a value and 0 after a clear, a
                        // success or an empty answer; with 1 the user is asked through exitAlert
                        // before leaving.
                        if (MainFragmentActivity.changeTabFlag == 1) {
                            exitAlert();
                        } else {
                            Intent i = new Intent(getActivity(), ClientsList.class).putExtra("Screen Type", "Orders");
                            startActivityForResult(i.putParcelableArrayListExtra("Client_list", args.getParcelableArrayList("Client_list")), 1005);
                        }
                    }
                });
            } else {
                ((MainFragmentActivity) getActivity()).done_button.setVisibility(View.INVISIBLE);
            }
            // Both buttons route to this fragment's onClick, which tells them apart by view id.
            FontableButton clear_All = v.findViewById(R.id.clear_All);
            FontableButton confirm_booking = v.findViewById(R.id.confirm_booking);
            clear_All.setOnClickListener(this);
            confirm_booking.setOnClickListener(this);
            FontableTextView client_name = (FontableTextView) v.findViewById(R.id.client_name);
            // The activity title is replaced only when a non-empty "Current Tab" argument was
            // passed.
            if (args.getString("Current Tab") != null && !Objects.equals(args.getString("Current Tab"), ""))
                title.setText(args.getString("Current Tab"));
            // With a client already held by clientJSonLocator, the list is built at once.
            // Otherwise, with at most one client, that client becomes current and the list is
            // built only when getBookingDetailsApi answers, because the pickers offer the lists it
            // loads.
            if (client_list != null) {

                if (((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo() != null) {

                    setView(false);
                } else {
                    if (client_list != null && client_list.size() <= 1) {
                        ((MainFragmentActivity) getActivity()).clientJSonLocator.setClientInfo(client_list.get(0));
                        getBookingDetailsApi(client_list.get(0));
                    }
                }
                client_name.setText(((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getClientNAme());
            } else {
                // With no client list in the arguments, the form is built for whatever client
                // clientJSonLocator already holds; setView needs that client to be set.
                setView(false);
            }

        } catch (Exception e) {
            // A failure anywhere in setup is only logged; the inflated view is still returned,
            // possibly without a list or button handlers.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Resets the ten row values to their placeholders and builds a new adapter. Unlike
     * clearAllData it leaves the booking details, the cached personnel and changeTabFlag as they
     * are. onActivityResult calls it when the client list returns with neither "home" nor "back".
     */
    protected void refreshOrders() {
        optionList.get(0).setClientId("");
        optionList.get(1).setClientId("");
        optionList.get(2).setClientId("");
        optionList.get(3).setClientId("");
        optionList.get(4).setClientId("");
        optionList.get(5).setClientId("Optional");
        optionList.get(6).setClientId("Optional");
        optionList.get(7).setClientId("Optional");
        optionList.get(8).setClientId("Optional");
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getOrder_reqired() == 1) {
            optionList.get(9).setClientId("");
        } else {
            optionList.get(9).setClientId("Optional");
        }
        setView(false);
    }

    /**
     * With refreshOnly true, only the existing adapter is refreshed. With refreshOnly false, a new
     * adapter is built and the click listener is bound again.
     */
    protected void setView(boolean refreshOnly) {
        FontableTextView client_name = (FontableTextView) v.findViewById(R.id.client_name);
        // The current client must already be set, because getClientInfo() is dereferenced with no
        // null check; a null name only keeps the previous text.
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getClientInfo().getClientNAme() != null)
            client_name.setText(((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getClientNAme());

        // An infection-flagged client's name is shown in red, any other in black.
        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getIsinfection() == 1) {
            client_name.setTextColor(Color.RED);
        } else {
            client_name.setTextColor(getResources().getColor(R.color.text_black_color));
        }
        if (refreshOnly) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // The new adapter wraps the same optionList object, so later row edits need only
            // notifyDataSetChanged rather than a rebuild.
            ListView list = (ListView) v.findViewById(R.id.listview);
            list.setOnItemClickListener(this);
            adapter = new CustomAdapter(getActivity(), optionList);
            list.setAdapter(adapter);
            list.setItemsCanFocus(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        String key = optionList.get(position).getClientNAme();
        if (key.equals(getResources().getString(R.string.shift_date))) {
            // Request 1000: the calendar answers with a "date_list" that onActivityResult turns
            // into the date row and the stored shift dates.
            startActivityForResult(new Intent(getActivity(), MyCalendarActivity.class), 1000);
        } else if (key.equals(getResources().getString(R.string.shift_type))) {
            // Shift type and qualification both use SingleSelectionListview under request 1002,
            // and the "selection_Type" extra tells them apart when the answer comes back. The cast
            // requires getShiftType to return an ArrayList.
            startActivityForResult(new Intent(getActivity(), SingleSelectionListview.class).putStringArrayListExtra("Item_list", (ArrayList<String>) ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getShiftType()).putExtra("selection_Type", getResources().getString(R.string.shift_type)), 1002);
        } else if (key.equals(getResources().getString(R.string.Start))) {
            final SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Calendar c = Calendar.getInstance();
            int mHour = 0;
            int mMinute = 0;
            // Prefills the dialog from the stored start when it holds a colon: "08:45" opens at 8
            // and 45. Any other value opens at 00:00.
            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getStart() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getStart().contains(":")) {
                String[] hrs = ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getStart().split(":");
                mHour = Integer.parseInt(hrs[0]);
                mMinute = Integer.parseInt(hrs[1]);

            }
            // The dialog is a TimePickerDialogs in 24-hour mode, so its minutes snap to quarter
            // hours before the callback sees them.
            TimePickerDialogs timePickerDialog = new TimePickerDialogs(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // With more than one shift date, the picked time is stored without any
                    // comparison against the current time.
                    if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 1) {
                        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 0) {
                            Calendar datetime = Calendar.getInstance();
                            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            datetime.set(Calendar.MINUTE, minute);
                            start = df.format(datetime.getTime());
                            optionList.get(2).setClientId(start);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(start);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With exactly one date, the picked time is placed on that date and must
                        // be strictly later than now. Both sides go through format and parse with
                        // seconds, which drops milliseconds. Example: on today's date at 10:20,
                        // picking 10:15 shows "Invalid start time." and keeps the previous start,
                        // while picking 10:30 stores "10:30". With no date at all, the picked time
                        // is not stored.
                        SimpleDateFormat selectedFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 0) {
                            try {
                                // The stored date, written by onActivityResult in MM/dd/yyyy form,
                                // is read back with the Date(String) constructor; its time of day
                                // is then replaced by the picked hour and minute.
                                Date formatdate = new Date(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().get(0));
                                Calendar submittedDateTime = Calendar.getInstance(Locale.getDefault());
                                submittedDateTime.setTime(formatdate);
                                submittedDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                submittedDateTime.set(Calendar.MINUTE, minute);
                                // The current moment, with its seconds kept, is the reference the
                                // submitted start has to exceed.
                                Calendar currentDateTime = Calendar.getInstance(Locale.getDefault());
                                currentDateTime.set(Calendar.HOUR_OF_DAY, Calendar.getInstance(Locale.getDefault()).
                                        get(Calendar.HOUR_OF_DAY));
                                currentDateTime.set(Calendar.MINUTE, Calendar.getInstance(Locale.getDefault()).
                                        get(Calendar.MINUTE));
                                // The "HH:mm" text is formatted from a calendar set to today; only
                                // its hour and minute are used, so 9:05 gives "09:05".
                                Calendar datetime = Calendar.getInstance();
                                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                datetime.set(Calendar.MINUTE, minute);
                                start = df.format(datetime.getTime());
                                Date submittedstTime = selectedFormat.parse(selectedFormat.format(submittedDateTime.getTime()));
                                Date currentDateTimeParsed = selectedFormat.parse(selectedFormat.format(currentDateTime.getTime()));
                                if (submittedstTime.compareTo(currentDateTimeParsed) > 0) {
                                    optionList.get(2).setClientId(start);
                                    ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(start);
                                } else {
                                    Toast.makeText(getActivity(), "Invalid start time.", Toast.LENGTH_LONG).show();
                                }
                                // The list redraws whether the start was accepted or rejected.
                                adapter.notifyDataSetChanged();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }, mHour, mMinute, true);
            timePickerDialog.show();

        } else if (key.equals(getResources().getString(R.string.End))) {
            // The end dialog opens at the stored end when it holds a colon, else at 00:00. The
            // picked time is stored as "HH:mm" in both the row and the booking details, with no
            // date comparison.
            Calendar c1 = Calendar.getInstance();
            int mHour = 0;
            int mMinute = 0;
            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getEnd() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getEnd().contains(":")) {
                String[] hrs = ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getEnd().split(":");
                mHour = Integer.parseInt(hrs[0]);
                mMinute = Integer.parseInt(hrs[1]);

            }
            TimePickerDialogs timePickerDialog = new TimePickerDialogs(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    start = df.format(c.getTime());
                    String end_time[] = {start};
                    if (minute == 0) {
                        optionList.get(3).setClientId(end_time[0]);

                    } else {
                        optionList.get(3).setClientId(end_time[0]);
                    }
                    ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setEnd(end_time[0]);
                    adapter.notifyDataSetChanged();
                }
            }, mHour, mMinute, true);
            timePickerDialog.show();
        } else if (key.equals(getResources().getString(R.string.personnel))) {

            // Choosing personnel is only offered for a single-date order. The client's
            // getInAuthorized value is parsed as an integer and must be 1, and date, shift type,
            // start, end and qualification must all be set, or showalert reports missing fields. A
            // non-empty cached personnel list opens the chooser at once with the current choice
            // passed along. An empty cache is filled first through prepareMbrShiftApi, which then
            // opens the same chooser under request 1006.
            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 1) {
                C4UProfessionalsHelper.showAlert(getActivity(), true, false, "This option is invalid in case of Multiple Shifts Order.", getResources()
                        .getString(R.string.attention_title), null);
            } else {
                if (Integer.parseInt(((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getInAuthorized()) == 1) {
                    if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 0 && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShifttype() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getStart() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getEnd() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getQualification() != null) {
                        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().size() > 0) {
                            if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel() != null) {
                                startActivityForResult(new Intent(getActivity(), CustomSingleChoiceListview.class).putExtra("selected_item", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel()), 1006);
                            } else {
                                startActivityForResult(new Intent(getActivity(), CustomSingleChoiceListview.class), 1006);
                            }
                        } else {
                            prepareMbrShiftApi();
                        }
                    } else {
                        showalert();
                    }
                } else {
                    C4UProfessionalsHelper.showAlert(getActivity(), true, false, getResources().getString(R.string.not_authorized_for_member), getResources().getString(R.string.access_denied_title), null);
                }
            }
        } else if (key.equals(getResources().getString(R.string.other_paramaeters))) {

            // Needs the same mandatory fields (the date list is only checked for null here), then
            // swaps OthersParametersFragment into the tab container with a back-stack entry and
            // passes the professional name on.
            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShifttype() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getStart() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getEnd() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getQualification() != null) {
                Fragment fragment = new OthersParametersFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Professional_name", Objects.requireNonNull(getArguments()).getString("Professional_name"));
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "Orders").addToBackStack(null).commit();

            } else {
                showalert();
            }
        } else if (key.equals(getResources().getString(R.string.qualification))) {
            // The qualification chooser gets the activity's qualification list, filled by
            // getQualificationList when the client's details load.
            startActivityForResult(new Intent(getActivity(), SingleSelectionListview.class).putStringArrayListExtra("Item_list", (ArrayList<String>) ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getQualificationList()).putExtra("selection_Type", getResources().getString(R.string.qualification)), 1002);

        } else if (key.equals(getResources().getString(R.string.expertise))) {
            // Expertise and area location share request 1003 and are told apart by
            // "selection_Type"; their items go out as Parcelables, so both lists must be
            // ArrayLists.
            startActivityForResult(new Intent(getActivity(), SingleSelectionListviewExpertise.class).putExtra("selection_Type", getResources().getString(R.string.expertise)).putParcelableArrayListExtra("Item_list", (ArrayList<? extends Parcelable>) ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getExpertiseList()), 1003);

        } else if (key.equals(getResources().getString(R.string.area_location))) {
            startActivityForResult(new Intent(getActivity(), SingleSelectionListViewGastro.class).putExtra("selection_Type", getResources().getString(R.string.area_location)).putParcelableArrayListExtra("Item_list", (ArrayList<? extends Parcelable>) ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getAreaLocation()), 1003);

        } else if (key.equals(getResources().getString(R.string.order_no))) {
            // Order number and booking notes both use EnterTextActivity under request 1004, and
            // "selection_Type" decides which field the text fills.
            startActivityForResult(new Intent(getActivity(), EnterTextActivity.class).putExtra("selection_Type", getResources().getString(R.string.order_no)), 1004);
        } else if (key.equals(getResources().getString(R.string.booking_notes))) {
            startActivityForResult(new Intent(getActivity(), EnterTextActivity.class).putExtra("selection_Type", getResources().getString(R.string.booking_notes)), 1004);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Request 1000: a missing or empty date list clears the date together with the
                    // shift type, start, end and personnel that depend on it.
                    List<String> date_list = data.getStringArrayListExtra("date_list");
                    if (date_list != null && date_list.size() > 0) {
                        MainFragmentActivity.changeTabFlag = 1;
                        StringBuilder dates = new StringBuilder();
                        String date_result[];
                        Calendar mydate = Calendar.getInstance();
                        SimpleDateFormat month = new SimpleDateFormat("MMM");
                        // Builds the row text. getDate turns each entry into MM/dd/yyyy, and the
                        // month number picks a short month name. The day is also set to 1, so that
                        // a current day such as 31 cannot roll a short month into the next one
                        // when the time is computed. Example: "05-02-2024" gives getDate
                        // "03/05/2024", which shows as "05 Mar 2024" in an English locale. Entries
                        // are joined by commas.
                        for (int i = 0; i < date_list.size(); i++) {
                            date_result = getDate(date_list.get(i)).split("/");
                            mydate.set(Calendar.MONTH, Integer.parseInt(date_result[0]) - 1);
                            mydate.set(Calendar.DAY_OF_MONTH, 1);
                            month.setCalendar(mydate);
                            String monthName = month.format(mydate.getTime());
                            dates.append(date_result[1] + " " + monthName + " " + date_result[2]);
                            if (i != date_list.size() - 1) {
                                dates.append(",");
                            }
                        }
                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setShiftDate(new ArrayList<String>());
                        // The booking details get a new list of the same dates in MM/dd/yyyy form,
                        // using the same conversion as getDate; createJSon and getDatedArray send
                        // this form to the server.
                        for (int i = 0; i < date_list.size(); i++) {
                            String[] dateParts = date_list.get(i).split("-");
                            SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy");
                            Calendar calenderDate = Calendar.getInstance();
                            calenderDate.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[0]));
                            String stringDate = sf.format(calenderDate.getTime());
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().add(sf.format(calenderDate.getTime()));
                        }

                        // The new text is compared with the old row value before it is
                        // overwritten. Only a real change clears shift type, start, end and the
                        // chosen and cached personnel, which were picked or fetched for the old
                        // dates. Picking the same dates again keeps them.
                        if (!dates.toString().equals(optionList.get(0).getClientId())) {
                            optionList.get(1).setClientId("");
                            optionList.get(2).setClientId("");
                            optionList.get(3).setClientId("");
                            optionList.get(5).setClientId("Optional");
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(null);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(null);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(null);
                            adapter.notifyDataSetChanged();
                        }

                        optionList.get(0).setClientId(dates.toString());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty answer sets the stored dates to null rather than to an empty
                        // list; the mandatory checks in onClick and onItemClick test for null.
                        MainFragmentActivity.changeTabFlag = 0;
                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setShiftDate(null);
                        optionList.get(0).setClientId("");
                        optionList.get(1).setClientId("");
                        optionList.get(2).setClientId("");
                        optionList.get(3).setClientId("");
                        optionList.get(5).setClientId("Optional");
                        ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();
                        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(null);
                        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(null);
                        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(null);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1001:
                    // With no client held by the activity, it switches to its first tab; otherwise
                    // the rows are redrawn in place.
                    if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getClientInfo() == null) {
                        ((MainFragmentActivity) getActivity()).tHost.setCurrentTab(0);
                    } else {
                        setView(true);
                    }
                    break;
                case 1002:
                    // A different qualification drops the chosen and cached personnel, which were
                    // fetched for the old qualification, while picking the same one keeps them. No
                    // selection clears the qualification and the personnel.
                    if (data.getStringExtra("selection_Type").equals(getResources().getString(R.string.qualification))) {
                        if (data.getStringExtra("selected_item") != null) {
                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setQualification(data.getStringExtra("selected_item"));
                            if (!data.getStringExtra("selected_item").equals(optionList.get(4).getClientId())) {
                                optionList.get(5).setClientId("Optional");
                                ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();
                                ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                            }
                            optionList.get(4).setClientId(data.getStringExtra("selected_item"));
                            adapter.notifyDataSetChanged();
                            MainFragmentActivity.changeTabFlag = 1;
                        } else {
                            optionList.get(5).setClientId("Optional");
                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getPersonnel().clear();
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                            MainFragmentActivity.changeTabFlag = 0;
                            optionList.get(4).setClientId("");
                            adapter.notifyDataSetChanged();
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setQualification(null);
                        }
                    } else if (data.getStringExtra("selection_Type").equals(getResources().getString(R.string.shift_type))) {
                        // The selected name is looked up in getShifttypeMAp, filled by
                        // getshiftTypeList. If the name is not in the map, or no shift date is
                        // set, nothing is stored, yet changeTabFlag still becomes 1.
                        if (data.getStringExtra("selected_item") != null) {
                            try {

                                ShiftType model = ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getShifttypeMAp().get(data.getStringExtra("selected_item"));
                                if (model != null) {
                                    if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 0) {
                                        // With several dates, the shift type's own start and end
                                        // are copied into the rows and the booking details without
                                        // comparing them to the current time.
                                        if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 1) {
                                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(data.getStringExtra("selected_item"));
                                            optionList.get(1).setClientId(data.getStringExtra("selected_item"));
                                            optionList.get(2).setClientId(C4UProfessionalsHelper.ISnull(model.getStart()));
                                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(model.getStart());
                                            optionList.get(3).setClientId(C4UProfessionalsHelper.ISnull(model.getEnd()));
                                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(model.getEnd());
                                        } else {
                                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(data.getStringExtra("selected_item"));
                                            // With one date, a type different from the one shown
                                            // drops the personnel, and the shift's start is then
                                            // checked against now on that date, as the start
                                            // picker does.
                                            if (!data.getStringExtra("selected_item").equals(optionList.get(1).getClientId())) {
                                                optionList.get(5).setClientId("Optional");
                                                ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();
                                                ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                                            }
                                            optionList.get(1).setClientId(data.getStringExtra("selected_item"));
                                            String[] startParts = model.getStart().split(":");
                                            SimpleDateFormat selectedFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                                            try {
                                                Date formatdate = new Date(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().get(0));
                                                Calendar submittedDateTime = Calendar.getInstance(Locale.getDefault());
                                                submittedDateTime.setTime(formatdate);
                                                submittedDateTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startParts[0]));
                                                submittedDateTime.set(Calendar.MINUTE, Integer.parseInt(startParts[1]));
                                                Calendar currentDateTime = Calendar.getInstance(Locale.getDefault());
                                                currentDateTime.set(Calendar.HOUR_OF_DAY, Calendar.getInstance(Locale.getDefault()).
                                                        get(Calendar.HOUR_OF_DAY));
                                                currentDateTime.set(Calendar.MINUTE, Calendar.getInstance(Locale.getDefault()).
                                                        get(Calendar.MINUTE));
                                                Date submittedstTime = selectedFormat.parse(selectedFormat.format(submittedDateTime.getTime()));
                                                Date currentDateTimeParsed = selectedFormat.parse(selectedFormat.format(currentDateTime.getTime()));

                                                // A start later than now takes the shift's start and
                                                // end as given. Otherwise the start becomes the
                                                // current time, written as hour:minute with no zero
                                                // padding (9:05 gives "9:5"). The shift's end is
                                                // then kept only if it is still later than now, else
                                                // the end keeps its previous value. Example: a
                                                // 07:00–15:00 shift picked at 10:30 today gives
                                                // start "10:30" and end "15:00".
                                                if (submittedstTime.compareTo(currentDateTimeParsed) > 0) {
                                                    optionList.get(2).setClientId(C4UProfessionalsHelper.ISnull(model.getStart()));
                                                    ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(model.getStart());
                                                    optionList.get(3).setClientId(C4UProfessionalsHelper.ISnull(model.getEnd()));
                                                    ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(model.getEnd());

                                                } else {
                                                    String current_time = String.valueOf(Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(Calendar.getInstance(Locale.getDefault()).get(Calendar.MINUTE));
                                                    submittedDateTime.set(Calendar.HOUR_OF_DAY, Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY));
                                                    submittedDateTime.set(Calendar.MINUTE, Calendar.getInstance(Locale.getDefault()).get(Calendar.MINUTE));
                                                    optionList.get(2).setClientId(current_time);
                                                    ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(current_time);

                                                    // The end is placed on the same shift date as the
                                                    // start and compared with the moment now, which
                                                    // submittedDateTime was just moved to.
                                                    String[] endParts = model.getEnd().split(":");
                                                    Calendar endstTime = Calendar.getInstance(Locale.getDefault());
                                                    endstTime.setTime(formatdate);
                                                    endstTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endParts[0]));
                                                    endstTime.set(Calendar.MINUTE, Integer.parseInt(endParts[1]));
                                                    Date submittedendstTime = selectedFormat.parse(selectedFormat.format(endstTime.getTime()));

                                                    if (submittedendstTime.compareTo(selectedFormat.parse(selectedFormat.format(submittedDateTime.getTime()))) > 0) {
                                                        optionList.get(3).setClientId(C4UProfessionalsHelper.ISnull(model.getEnd()));
                                                        ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(model.getEnd());
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Reached after any selection that did not throw. An exception,
                                // for example from a start or end that is not two colon-separated
                                // numbers, skips this flag and is only logged.
                                MainFragmentActivity.changeTabFlag = 1;
                                adapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else {
                            // No selection clears shift type, start, end and personnel together,
                            // the same reset an empty date answer does, apart from the dates
                            // themselves.
                            MainFragmentActivity.changeTabFlag = 0;
                            optionList.get(1).setClientId("");
                            optionList.get(2).setClientId("");
                            optionList.get(3).setClientId("");
                            optionList.get(5).setClientId("Optional");
                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getPersonnel().clear();
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setStart(null);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setEnd(null);
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(null);
                            adapter.notifyDataSetChanged();
                        }

                    }
                    break;
                case 1003:
                    // An expertise selection is an Expertise parcel; its description fills the
                    // row, and createJSon sends its id and description.
                    if (data.getStringExtra("selection_Type").equals(getResources().getString(R.string.expertise))) {
                        if (data.getParcelableExtra("selected_item") != null) {
                            Expertise expertise = data.getParcelableExtra("selected_item");

                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setExpertiseInfo(expertise);
                            optionList.get(7).setClientId(expertise.getDescription());
                            MainFragmentActivity.changeTabFlag = 1;
                            adapter.notifyDataSetChanged();
                        } else {
                            MainFragmentActivity.changeTabFlag = 0;
                            optionList.get(7).setClientId("Optional");
                            adapter.notifyDataSetChanged();
                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setExpertiseInfo(null);
                        }

                    } else if (data.getStringExtra("selection_Type").equals(getResources().getString(R.string.area_location))) {
                        if (data.getParcelableExtra("selected_item") != null) {
                            // An area location is a Client parcel. Its name fills the row, and
                            // createJSon sends its id and name, plus its infection value when the
                            // client itself is not flagged.
                            Client location = data.getParcelableExtra("selected_item");

                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setAreaLocation(location);
                            optionList.get(8).setClientId(location.getClientNAme());

                            MainFragmentActivity.changeTabFlag = 1;
                            adapter.notifyDataSetChanged();
                        } else {
                            MainFragmentActivity.changeTabFlag = 0;
                            optionList.get(8).setClientId("Optional");
                            adapter.notifyDataSetChanged();
                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setAreaLocation(null);
                        }
                    }
                    break;
                case 1004:
                    // An empty string counts as no entry. Clearing the order number restores its
                    // placeholder: a single space when the client requires one, else "Optional".
                    if (data.getStringExtra("selection_Type").equals(getResources().getString(R.string.order_no))) {
                        if (data.getStringExtra("selected_item") != null && !data.getStringExtra("selected_item").equals("")) {

                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setOrderNo(data.getStringExtra("selected_item"));
                            optionList.get(9).setClientId(data.getStringExtra("selected_item"));
                            MainFragmentActivity.changeTabFlag = 1;
                            adapter.notifyDataSetChanged();
                        } else {
                            MainFragmentActivity.changeTabFlag = 0;
                            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getOrder_reqired() == 1) {
                                optionList.get(9).setClientId(" ");
                            } else {
                                optionList.get(9).setClientId("Optional");
                            }
                            adapter.notifyDataSetChanged();
                            ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().setOrderNo(null);
                        }
                    } else if (data.getStringExtra("selection_Type").equals(getResources().getString(R.string.booking_notes))) {
                        // Booking notes follow the same rule: empty text clears the notes and
                        // restores "Optional".
                        if (data.getStringExtra("selected_item") != null && !data.getStringExtra("selected_item").equals("")) {

                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setBookingNotes(data.getStringExtra("selected_item"));
                            optionList.get(6).setClientId(data.getStringExtra("selected_item"));
                            MainFragmentActivity.changeTabFlag = 1;
                            adapter.notifyDataSetChanged();
                        } else {
                            MainFragmentActivity.changeTabFlag = 0;
                            optionList.get(6).setClientId("Optional");
                            adapter.notifyDataSetChanged();
                            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setBookingNotes(null);
                        }

                    }
                    break;
                case 1005:
                    // "home" switches the activity to its first tab and "back" leaves the form as
                    // it was; any other answer resets the rows through refreshOrders.
                    if (data.getBooleanExtra("home", false)) {
                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).tHost.setCurrentTab(0);
                    } else if (!data.getBooleanExtra("back", false)) {
                        refreshOrders();
                    }
                    break;
                case 1006:
                    // The chooser returns a Personnel parcel. Its name fills the personnel row,
                    // and its member id goes out with the booking as Memberid. A null extra clears
                    // the choice.
                    if (data.getParcelableExtra("selected_item") != null && !data.getParcelableExtra("selected_item").equals("")) {
                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setPersonnel((Personnel) data.getParcelableExtra("selected_item"));
                        optionList.get(5).setClientId(((Personnel) data.getParcelableExtra("selected_item")).getName());
                        MainFragmentActivity.changeTabFlag = 1;
                        adapter.notifyDataSetChanged();
                    } else {
                        MainFragmentActivity.changeTabFlag = 0;
                        optionList.get(5).setClientId("Optional");
                        adapter.notifyDataSetChanged();
                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().setPersonnel(null);
                    }

                    break;

            }
        }
    }

    /**
     * Time dialog used for both the start and the end rows. The constructor passes its arguments
     * straight to TimePickerDialog, and the only added behavior is minute snapping.
     */
    public class TimePickerDialogs extends TimePickerDialog {
        private boolean mIgnoreEvent = false;

        TimePickerDialogs(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
        }

        // Snaps the minute picker to 15-minute steps.
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            if (mIgnoreEvent)
                return;
            // A one-step move past a quarter goes to the next quarter, and any other off-step
            // minute drops back to the quarter below. For example 16 becomes 30 (15 + 15), 14
            // becomes 0 (floor 0, 14 ≠ 1), 59 becomes 45 (floor 45, 59 ≠ 46), and 46 becomes 60,
            // which the next check wraps to 0 of the next hour.
            if (minute % 15 != 0) {
                int minuteFloor = minute - (minute % 15);
                minute = minuteFloor + (minute == minuteFloor + 1 ? 15 : 0);
                if (minute == 60) {
                    minute = 0;
                    hourOfDay = (hourOfDay + 1) % 24;
                }
                // setCurrentHour and setCurrentMinute call onTimeChanged again. The flag makes
                // those nested calls return at once, so the snap is not applied a second time to
                // the time it has just set.
                mIgnoreEvent = true;
                view.setCurrentHour(hourOfDay);
                view.setCurrentMinute(minute);
                mIgnoreEvent = false;
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. It uses the app's header layout as its title, with
     * that layout's back button hidden, and shows the fields_mandatory text; OK only dismisses it.
     * Every mandatory-field check in this fragment falls back to it.
     */
    public void showalert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppBaseTheme));

        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        View header = inflater.inflate(R.layout.header, null);
        alert.setCustomTitle(header);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.attention_title));
        header.findViewById(R.id.back_button).setVisibility(View.GONE);


        View view = inflater.inflate(R.layout.alert_message, null);
        TextView t = (TextView) view.findViewById(R.id.text1);
        t.setText(getResources().getString(R.string.fields_mandatory));
        t.setTextColor(Color.BLACK);
        alert.setCancelable(false).setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dlg = alert.create();
        dlg.show();


    }

    /**
     * Parses a JSON array string whose elements are object strings with ExptHId and ExptHDesc. It
     * appends one Expertise per element to the activity's list as it stands. A JSONException stops
     * parsing, and entries added before it stay.
     */
    protected void getExpertiseList(String list) {
        try {
            JSONArray array;
            array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = new JSONObject(array.getString(i));
                ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getExpertiseList().add(new Expertise(jObj.getString("ExptHId"), jObj.getString("ExptHDesc")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each element's QualID string to the activity's qualification list; on a
     * JSONException, the entries already added stay.
     */
    protected void getQualificationList(String list) {
        try {
            JSONArray array;
            array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = new JSONObject(array.getString(i));
                ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getQualificationList().add(jObj.getString("QualID"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element becomes a Client built from CLHName, ClientHID, DeliveryLocation parsed as an
     * integer, and Infection, with the last two constructor arguments empty. It is appended to the
     * activity's area location list.
     */
    protected void getLocationList(String list) {
        try {
            JSONArray array;

            array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = new JSONObject(array.getString(i));
                ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getAreaLocation().add(new Client(jObj.getString("CLHName"), jObj.getString("ClientHID"), Integer.parseInt(jObj.getString("DeliveryLocation")), jObj.getString("Infection"), "", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cached personnel list: the list is cleared first, then one Personnel is added
     * per element from MbrName, MemberId and Beenb4. Any exception is logged, and whatever was
     * added before it stays.
     */
    protected void getPreferredPErsonnelData(String resultJson) {
        try {
            ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getPersonnel().clear();
            JSONArray array = new JSONArray(resultJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = new JSONObject(array.getString(i));
                ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().add(new Personnel(jObj.getString("MbrName"), jObj
                        .getString("MemberId"), jObj.getString("Beenb4")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the fragment's own optionList instance, so a row edit in the fragment followed
     * by notifyDataSetChanged redraws the list.
     */
    class CustomAdapter extends ArrayAdapter<ClientOld> {

        private List<ClientOld> optionList;
        private Context context;

        CustomAdapter(Context context, List<ClientOld> optionList) {
            super(context, R.layout.row_layout, optionList);
            this.optionList = optionList;
            this.context = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Recycled row views are reused. Each row shows the label in text1 and the value in
            // text2, with a null value shown as empty.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_layout, parent, false);
            }
            TextView headClient = (TextView) view.findViewById(R.id.text1);
            TextView subClient = (TextView) view.findViewById(R.id.text2);
            headClient.setText(optionList.get(position).getClientNAme());
            if (optionList.get(position).getClientId() != null) {
                subClient.setText(optionList.get(position).getClientId());
            } else {
                subClient.setText("");
            }
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_All) {
            clearAllData();
        } else if (id == R.id.confirm_booking) {
            // The date list is only tested for null, which is how onActivityResult marks that no
            // dates were chosen.
            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShifttype() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getStart() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getEnd() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getQualification() != null) {
                if (((MainFragmentActivity) getActivity()).clientJSonLocator.getOrder_reqired() == 1) {
                    if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getOrderNo() != null && !((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getOrderNo().equals("")) {
                        createBookingAlertCode();
                    } else {
                        C4UProfessionalsHelper.showAlert(getActivity(), true, false, "Please enter order no. It is required.", getResources()
                                .getString(R.string.attention_title), null);
                    }
                } else {
                    createBookingAlertCode();
                }
            } else {
                showalert();
            }
        }

    }

    /**
     * Yes sends the booking through addNewShiftApi; No only closes the dialog. The dialog cannot
     * be dismissed by a tap outside it or by the back key.
     */
    protected void createBookingAlertCode() {
        AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppBaseTheme));
        alert.setMessage("Are you sure you want to create a new booking?").setTitle("Order Confirmation");
        alert.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                addNewShiftApi();
                dialog.cancel();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Resets the rows to their placeholders, then every field of the booking details and the
     * cached personnel, and sets changeTabFlag to 0. The lists loaded for the client stay. Clear
     * All and a successful booking both call it.
     */
    public void clearAllData() {
        optionList.get(0).setClientId("");
        optionList.get(1).setClientId("");
        optionList.get(2).setClientId("");
        optionList.get(3).setClientId("");
        optionList.get(4).setClientId("");
        optionList.get(5).setClientId("Optional");
        optionList.get(6).setClientId("Optional");
        optionList.get(7).setClientId("Optional");
        optionList.get(8).setClientId("Optional");
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getOrder_reqired() == 1) {
            optionList.get(9).setClientId("");

        } else {
            optionList.get(9).setClientId("Optional");
        }
        // No adapter yet when the form never got its list (no client chosen, or its details failed
        // to load).
        if (adapter != null) adapter.notifyDataSetChanged();
        // With no booking details object, only the rows and the flag are reset.
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils() != null) {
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
            ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();
        }
        MainFragmentActivity.changeTabFlag = 0;
    }

    /**
     * Builds the one-element array sent as ShiftDtl. With prefersonelCall true (the personnel
     * query), it adds the first date as CasualDate. With false (the booking), it adds an infection
     * value: the client's when the client is flagged, else the area location's when that is
     * flagged, else a single space. Client and professional names go out upper-cased. If any step
     * throws, the exception is logged and the array comes back empty, because the object is only
     * put at the end.
     */
    public JSONArray createJSon(boolean prefersonelCall) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("ShiftCltCode", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getClientInfo().getClientId()));
            object.put("ShiftCltName", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getClientNAme().toUpperCase()));
            if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation() != null) {
                object.put("ShiftDelCode", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation().getClientId()));
                object.put("ShiftDelName", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation().getClientNAme()));
            } else {
                object.put("ShiftDelCode", "");
                object.put("ShiftDelName", "");
            }
            object.put("ShiftQual", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getQualification()));
            // The professional's id comes from the app's shared preferences, while the name and
            // mobile number come from this fragment's arguments.
            object.put("ShiftProfCode", C4UProfessionalsHelper.ISnull(Objects.requireNonNull(getActivity()).getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_ID", "")));
            object.put("ShiftProfName", C4UProfessionalsHelper.ISnull(Objects.requireNonNull(Objects.requireNonNull(getArguments()).getString("Professional_name")).toUpperCase()));
            object.put("ShiftCode", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShifttype()));
            if (prefersonelCall) {
                if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 0) {
                    object.put("CasualDate", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().get(0)));
                }

            } else {
                if (((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getIsinfection() == 1) {
                    object.put("infection", ((MainFragmentActivity) getActivity()).clientJSonLocator.getClientInfo().getInfection());
                } else if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation().getIsinfection() == 1) {
                    object.put("infection", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getAreaLocation().getInfection());
                } else {
                    object.put("infection", " ");
                }
            }
            object.put("ShiftOrd", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getOrderNo()));
            object.put("ShiftBookNotes", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getBookingNotes()));
            if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getExpertiseInfo() != null) {
                object.put("Expertisecode", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getExpertiseInfo().getExpetiseID()));
                object.put("Expertise", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getExpertiseInfo().getDescription()));
            } else {
                object.put("Expertisecode", "");
                object.put("Expertise", "");
            }
            object.put("PrfMobileNo", C4UProfessionalsHelper.ISnull(getArguments().getString("Mobile no")));
            object.put("stTime", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getStart()));
            object.put("EnTime", C4UProfessionalsHelper.ISnull(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getEnd()));
            array.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Clears the name list, then adds each ShiftName and maps it to a ShiftType holding its start
     * and end times. The map itself is added to, not cleared, and a repeated name is listed twice
     * but kept once in the map.
     */
    protected void getshiftTypeList(String list) {
        JSONArray array;
        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getShiftType().clear();
        try {
            array = new JSONArray(list);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = new JSONObject(array.getString(i));
                ((MainFragmentActivity) getActivity()).clientJSonLocator.getShiftType().add(jObj.getString("ShiftName"));
                ((MainFragmentActivity) getActivity()).clientJSonLocator.getShifttypeMAp().put(jObj.getString("ShiftName"), new ShiftType(jObj.getString("ShiftName"), jObj.getString("ShiftStartTime"), jObj.getString("ShiftEndTime")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "a-b-c" as day, month and year and passes them to Calendar.set, whose month counts
     * from 0, then formats the result as MM/dd/yyyy: "05-02-2024" gives "03/05/2024". A day past
     * the month's end rolls into the next month, since Calendar is lenient by default.
     */
    protected String getDate(String date) {
        String[] dateParts = date.split("-");
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[0]));
        return sf.format(c.getTime());
    }

    /**
     * Returns one object with a CasualDate field per stored date, in stored order, or an empty
     * array when no dates are set; the booking sends it as ShiftDates.
     */
    protected JSONArray getDatedArray() {
        JSONArray array = new JSONArray();
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getShiftDate() != null && ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size() > 0) {
            for (int i = 0; i < ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("CasualDate", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getShiftDate().get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        return array;
    }

    /**
     * Warns about leaving an order that was not confirmed. The positive button, labeled with the
     * "no" string, only closes the dialog. The negative button, labeled "yes", sets changeTabFlag
     * to 0 and opens ClientsList under request 1005, the same path the Clients button takes when
     * there is no unsaved input. The booking details are not cleared here.
     */
    public void exitAlert() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppBaseTheme));
        alert.setMessage(getResources().getString(R.string.exit_without_confirming))
                .setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                final Bundle args = getArguments();
                MainFragmentActivity.changeTabFlag = 0;
                startActivityForResult(new Intent(getActivity(), ClientsList.class).putExtra("Screen Type", "Orders").putParcelableArrayListExtra("Client_list", Objects.requireNonNull(args).getParcelableArrayList("Client_list")), 1005);
            }
        });
        AlertDialog alerts = alert.create();
        alerts.setTitle(getResources().getString(R.string.warning));
        alerts.show();
    }

    /**
     * Loads a client's booking details in the background through WebServiceHelper and fills the
     * same lists as getBookingDetailsApi; the context argument is not kept.
     */
    private class SendClientInfo extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private String response = null;
        private Client clientInfo;

        SendClientInfo(Context context, Client clientInfo) {
            this.clientInfo = clientInfo;

        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(getActivity(), getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                try {

                    try {
                        // The endpoint is GET_BOOKING_DETAILS with the client id appended as a
                        // path segment. Any failure leaves response null, and onPostExecute then
                        // skips parsing.
                        response = WebServiceHelper.executeWebService(ApplicationConstants.GET_BOOKING_DETAILS + "/" + clientInfo.getClientId(), map, getActivity());
                    } catch (Exception e) {
                        Log.d("", "" + e.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
            // The result travels in the response field, not in the return value, which is always
            // empty.
            return "";
        }

        @Override
        public void onPostExecute(String params) {
            try {
                if (response != null) {
                    // Status 0 fills the four lists from the Qual, Expt, DelLoc and AlocShift
                    // strings. The message-activity status shows Message as both message and
                    // title, and any other status toasts it.
                    JSONObject object = new JSONObject(response);
                    final int status = object.getInt("Status");
                    if (status == 0) {
                        String qual = object.getString("Qual");
                        String expt = object.getString("Expt");
                        String delLoc = object.getString("DelLoc");
                        String alocShift = object.getString("AlocShift");
                        getQualificationList(qual);
                        getExpertiseList(expt);
                        getLocationList(delLoc);
                        getshiftTypeList(alocShift);
                        String bookingOdrNo = object.getString("BookingOdrNo");
                        if (!bookingOdrNo.equals("")) {
                            JSONArray array = new JSONArray(bookingOdrNo);
                            if (array.length() > 0) {
                                JSONObject jobj = new JSONObject(array.getString(0));
                                if (jobj.has("OdrNoRequired") && !jobj.getString("OdrNoRequired").equals("")) {
                                    ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.setOrder_reqired(Integer.parseInt(object.getString("OdrNoRequired")));
                                }
                            }
                        }
                    } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        String message = object.getString("Message");
                        String title = object.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                    } else {
                        final String message = object.getString("Message");
                        C4UProfessionalsHelper.showToast(getActivity(), message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when the response was null or failed to parse, so the list is built either
            // way, and then the progress dialog is closed.
            setView(false);
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Background counterpart of addNewShiftApi: it posts the same ShiftDtl, smsdtl, ShiftDates,
     * MbrCount and Memberid fields to ADD_NEW_SHIFT_URL and handles the status the same way.
     */
    private class CreateBooking extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        String resultJson;
        String response = null;

        CreateBooking() {
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(getActivity(),
                        getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ShiftDtl", createJSon(false).toString());
                String message = Objects.requireNonNull(context.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("SMS_PREFERENCE", ""));
                map.put("smsdtl", message);
                map.put("ShiftDates", getDatedArray().toString());
                if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getPersonnel() != null) {
                    // MbrCount is "1" with the chosen member's id when personnel was picked, else
                    // "0" with an empty id.
                    map.put("MbrCount", "1");
                    map.put("Memberid", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel().getMemberID());

                } else {
                    map.put("MbrCount", "0");
                    map.put("Memberid", "");

                }
                Log.i("add new shift", String.valueOf(map));
                try {
                    response = WebServiceHelper.executeWebService(ApplicationConstants.ADD_NEW_SHIFT_URL, map, getActivity());
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
            return "";
        }

        @Override
        public void onPostExecute(String params) {
            try {
                if (response != null) {

                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("Status");
                    // Status 0 clears the form and confirms success; -2, -3 and -4 show the
                    // server's message in a failure alert; the message-activity status opens that
                    // screen; any other status toasts the message.
                    if (status == 0) {
                        MainFragmentActivity.changeTabFlag = 0;
                        clearAllData();
                        C4UProfessionalsHelper.showAlert(getActivity(), true, false, Objects.requireNonNull(getActivity()).getResources().getString(R.string.ordered_Successfully), getActivity().getResources().getString(R.string.success_title), null);
                    } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        String message = object.getString("Message");
                        String title = object.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                    } else if (status == -2) {
                        String message = object.getString("Message");
                        C4UProfessionalsHelper.showAlert(getActivity(), true, false, message, Objects.requireNonNull(getActivity()).getResources().getString(R.string.failed_title), null);
                    } else if (status == -3) {
                        String message = object.getString("Message");
                        C4UProfessionalsHelper.showAlert(getActivity(), true, false, message, Objects.requireNonNull(getActivity()).getResources().getString(R.string.failed_title), null);
                    } else if (status == -4) {
                        String message = object.getString("Message");
                        C4UProfessionalsHelper.showAlert(getActivity(), true, false, message, Objects.requireNonNull(getActivity()).getResources().getString(R.string.failed_title), null);
                    } else {
                        String message = object.getString("Message");
                        C4UProfessionalsHelper.showToast(getActivity(), message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Background counterpart of prepareMbrShiftApi: it posts createJSon(true) to
     * GET_PERSONEL_DATA, loads MbrShifts into the personnel cache and opens the chooser under
     * request 1006.
     */
    private class GetPersonnelData extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        String resultJson;
        String response = null;

        GetPersonnelData() {
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = C4UProfessionalsHelper.progressDialog(getActivity(),
                        getResources().getString(R.string.loading_dialog));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ShiftDtl", createJSon(true).toString());
                try {
                    response = WebServiceHelper.executeWebService(
                            ApplicationConstants.GET_PERSONEL_DATA, map, getActivity());
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
            return "";
        }

        @Override
        public void onPostExecute(String params) {
            try {
                if (response != null) {

                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("Status");
                    if (status == 0) {
                        String resultJs = object.getString("MbrShifts");
                        getPreferredPErsonnelData(resultJs);
                        // The current choice is passed as "selected_item" when there is one, so
                        // the chooser opens with it.
                        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getPersonnel() != null) {
                            if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel() != null) {
                                startActivityForResult(new Intent(getActivity(), CustomSingleChoiceListview.class).putExtra("selected_item", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel()), 1006);
                            } else {
                                startActivityForResult(new Intent(getActivity(), CustomSingleChoiceListview.class), 1006);
                            }
                        }
                    } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        String message = object.getString("Message");
                        String title = object.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                    } else {
                        String message = object.getString("Message");
                        C4UProfessionalsHelper.showToast(getActivity(), message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Loads the lists the pickers offer for one client through Retrofit, against the base link
     * from SplashActivity. Only the first element of the answer body is read. The progress dialog
     * is shown on the fragment's activity and closed in both callbacks.
     */
    private void getBookingDetailsApi(Client client) {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(requireActivity(), getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        RetroClient.getApiService(SplashActivity.appServiceLink + "/").getBookingDetailsApi(client.getClientId()).enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        // Any exception in this block, including a null or empty body, is caught
                        // and shows something_went_wrong when the fragment is still attached.
                        int status = response.body().get(0).getStatus();
                        if (status == 0) {
                            String qual = response.body().get(0).getQual();
                            String expt = response.body().get(0).getExpt();
                            String delLoc = response.body().get(0).getDelLoc();
                            String alocShift = response.body().get(0).getAlocShift();
                            getQualificationList(qual);
                            getExpertiseList(expt);
                            getLocationList(delLoc);
                            getshiftTypeList(alocShift);
                            // BookingOdrNo holds a JSON array string. Only its first element's
                            // OdrNoRequired, when present and non-empty, sets the order-number
                            // flag; an empty string skips it.
                            String bookingOdrNo = response.body().get(0).getBookingOdrNo();
                            if (!bookingOdrNo.equals("")) {
                                JSONArray array = new JSONArray(bookingOdrNo);
                                if (array.length() > 0) {
                                    JSONObject jobj = new JSONObject(array.getString(0));
                                    if (jobj.has("OdrNoRequired") && !jobj.getString("OdrNoRequired").equals("")) {
                                        ((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.setOrder_reqired(Integer.parseInt(jobj.getString("OdrNoRequired")));
                                        // The order number row was built before this answer: its placeholder follows it.
                                        optionList.get(9).setClientId(((MainFragmentActivity) getActivity()).clientJSonLocator.getOrder_reqired() == 1 ? " " : "Optional");
                                    }
                                }
                            }
                        } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String message = response.body().get(0).getMessage();
                            // Unlike SendClientInfo, the title shown with the message comes from
                            // its own field.
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                        } else {
                            final String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.something_went_wrong));
                    }
                } else {
                    // A status code other than 200 shows server_connection_error, and the list is
                    // still built after it.
                    if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.server_connection_error));
                }
                // A user who left the screen before the answer has no activity here any more: no
                // list and no toast then.
                if (getActivity() != null) setView(false);
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Throwable t) {
                t.printStackTrace();
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Posts the booking. The map holds ShiftDtl from createJSon(false), the SMS preference as
     * smsdtl, every stored date as ShiftDates, and the member count and id. Each field is read
     * from clientJSonLocator at the moment Yes is tapped.
     */
    private void addNewShiftApi() {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(requireActivity(), getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("ShiftDtl", createJSon(false).toString());
        String smsPreference = Objects.requireNonNull(context.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("SMS_PREFERENCE", ""));
        map.put("smsdtl", smsPreference);
        map.put("ShiftDates", getDatedArray().toString());
        if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getBookingdeatils().getPersonnel() != null) {
            map.put("MbrCount", "1");
            map.put("Memberid", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel().getMemberID());
        } else {
            map.put("MbrCount", "0");
            map.put("Memberid", "");
        }
        C4UProfessionalsHelper.removeNullFromMap(map);
        RetroClient.getApiService(SplashActivity.appServiceLink + "/").addNewShiftApi(map).enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        int status = response.body().get(0).getStatus();
                        // Status 0 clears the form and shows success; -2, -3 and -4 show the
                        // server's message in a failure alert; the message-activity status opens
                        // that screen; any other status toasts the message.
                        if (status == 0) {
                            MainFragmentActivity.changeTabFlag = 0;
                            clearAllData();
                            C4UProfessionalsHelper.showAlert(getActivity(), true, false, Objects.requireNonNull(getActivity()).getResources().getString(R.string.ordered_Successfully), getActivity().getResources().getString(R.string.success_title), null);
                        } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String message = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                        } else if (status == -2) {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showAlert(getActivity(), true, false, message, Objects.requireNonNull(getActivity()).getResources().getString(R.string.failed_title), null);
                        } else if (status == -3) {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showAlert(getActivity(), true, false, message, Objects.requireNonNull(getActivity()).getResources().getString(R.string.failed_title), null);
                        } else if (status == -4) {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showAlert(getActivity(), true, false, message, Objects.requireNonNull(getActivity()).getResources().getString(R.string.failed_title), null);
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.something_went_wrong));
                    }
                } else {
                    if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.server_connection_error));
                }
                // The dialog closes after any answer with a status code, whatever its status, and
                // onFailure closes it too.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Throwable t) {
                t.printStackTrace();
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.internet_connection_error));
            }
        });
    }

    /**
     * Asks the server for personnel for the shift as createJSon(true) describes it, with the first
     * date as CasualDate. On status 0, the MbrShifts array replaces the personnel cache and
     * CustomSingleChoiceListview opens under request 1006, with the current choice passed when
     * there is one.
     */
    private void prepareMbrShiftApi() {
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(requireActivity(), getResources().getString(R.string.loading_dialog));
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("ShiftDtl", createJSon(true).toString());
        C4UProfessionalsHelper.removeNullFromMap(map);
        RetroClient.getApiService(SplashActivity.appServiceLink + "/").prepareMbrShiftApi(map).enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Response<ArrayList<CommonDataModel>> response) {
                if (response.code() == 200) {
                    try {
                        int status = response.body().get(0).getStatus();
                        if (status == 0) {
                            String resultJson = response.body().get(0).getMbrShifts();
                            getPreferredPErsonnelData(resultJson);
                            // The request is made before the chooser opens, so onActivityResult
                            // case 1006 receives the pick from the freshly loaded list.
                            if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.getPersonnel() != null) {
                                if (((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel() != null) {
                                    startActivityForResult(new Intent(getActivity(), CustomSingleChoiceListview.class).putExtra("selected_item", ((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils().getPersonnel()), 1006);
                                } else {
                                    startActivityForResult(new Intent(getActivity(), CustomSingleChoiceListview.class), 1006);
                                }
                            }
                        } else if (status == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String message = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(Objects.requireNonNull(getActivity()), message, title);
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.something_went_wrong));
                    }
                } else {
                    if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.server_connection_error));
                }
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Throwable t) {
                t.printStackTrace();
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.internet_connection_error));
            }
        });
    }

}
