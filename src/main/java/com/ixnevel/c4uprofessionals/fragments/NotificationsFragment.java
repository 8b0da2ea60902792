/*
 * Shows the notifications stored in the local database as a list, plus a banner panel whose
 * content comes from a server call and which slides open and shut. onCreateView resets the booking
 * state held by MainFragmentActivity, wires the panel animations and the toolbar refresh button,
 * then calls getAppNotificationApi. That method reads the notification rows, sends a Retrofit
 * request, and in its callback fills the banner and rebuilds the list through CustomAdapter;
 * GetData holds the same load-and-render steps as an AsyncTask. Tapping a row opens
 * notificationAlert, whose Close button deletes the row, lowers a stored unread count and clears
 * the app's system notifications. onStop copies that count to the launcher badge.
 */
package com.ixnevel.c4uprofessionals.fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Notification;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.NotificationJsonLocator;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment implements AdapterView.OnItemClickListener, WebServiceJsonInterface {

    private ListView listview;
    /**
     * Backing list for the adapter. It is cleared and refilled in place on each load, and
     * notificationAlert removes from it by position, so its indexes must match the ListView rows.
     */
    private List<Notification> list;

    /**
     * Null until the first load that finds rows. A new adapter replaces it on every such load,
     * which is why the empty branch checks it for null before notifying.
     */
    private CustomAdapter adapter;
    /**
     * Opened and closed around each delete in notificationAlert; the loaders create their own
     * helper instances for reading.
     */
    private C4UProfessionalDb c4UProfessionalDB;
    /**
     * Becomes 1 once a non-empty professional name has been shown. Because the field lives with
     * the fragment instance, a later onCreateView on the same instance hides the name instead.
     */
    private int showWelcomeFlag = 0;
    /**
     * Singleton holding the last push message. Loaders read it to open an alert automatically, and
     * closing an alert sets its message to null so it does not open again.
     */
    private NotificationJsonLocator notification;

    /**
     * Pulsing animation started on the banner title when the server reports Status Y, and cleared
     * when it reports anything else.
     */
    private Animation anim_Alpha;
    /**
     * Root of the inflated layout. The callbacks look up banner views through it, so they assume
     * onCreateView has already inflated it.
     */
    private View rootview;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            // We have different layouts, and in one of them this
            // fragment's containing frame doesn't exist.  The fragment
            // may still be created from its saved state, but there is
            // no reason to try to create its view hierarchy because it
            // isn't displayed.  Note this isn't needed -- we could just
            // run the code below, where we would create and return the
            // view hierarchy; it would just never be used.
            return null;
        }

        // Any exception during setup is printed and swallowed. The method still returns whatever
        // rootview holds, so a failure after inflation yields a partly wired screen.
        try {

        /*
        * Create the database helper
        * */
            c4UProfessionalDB = new C4UProfessionalDb(getActivity());
            // Leaving any booking flow: the static flag and the client info of the four locators
            // held by the activity are reset before the screen is built.
            MainFragmentActivity.newBooking = false;
            ((MainFragmentActivity) getActivity()).clientJSonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).historyJSonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).bookingJsonLocator.setClientInfo(null);
            ((MainFragmentActivity) getActivity()).timesheetJsonLocator.setClientInfo(null);

            // Also empties the client locator's lists and nulls the fields of its booking details,
            // so no earlier booking carries into a new one.
            clearBookingDetails();

            /*
            * Get arguments from the fragment
            * */
            Bundle bundle = this.getArguments();
            // The cast requires the notifications layout's root element to be a RelativeLayout.
            // Otherwise the ClassCastException is caught below and the rest of setup is skipped.
            rootview = (RelativeLayout) inflater.inflate(R.layout.notifications, container, false);
            anim_Alpha = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);

            /*
            * Slide animations for the message panel
            * */
            final Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_down);
            final Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_up);

            /*
            * This layout will be displayed/hidden when adm sends any request
            * */
            final RelativeLayout general_rl = (RelativeLayout) rootview.findViewById(R.id.message_layout);
            // ad_rl is the collapsible part of the message area that the two arrows show and hide.
            // The server banner itself is toggled by its id, message_layout.
            final RelativeLayout ad_rl = (RelativeLayout) rootview.findViewById(R.id.animated_message_layout);

            // Slide-down reveals the panel. The close arrow is hidden from the start, and at the
            // end the open arrow takes its place so the user can collapse the panel again.
            slide_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ((FontableTextView) rootview.findViewById(R.id.arrow_text_close)).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((FontableTextView) rootview.findViewById(R.id.arrow_text_close)).setVisibility(View.INVISIBLE);
                    ((FontableTextView) rootview.findViewById(R.id.arrow_text_open)).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Slide-up hides the panel. ad_rl is set to GONE only when the animation ends, so it
            // stays visible while sliding; the arrows then swap back.
            slide_up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((FontableTextView) rootview.findViewById(R.id.arrow_text_close)).setVisibility(View.VISIBLE);
                    ((FontableTextView) rootview.findViewById(R.id.arrow_text_open)).setVisibility(View.INVISIBLE);
                    ad_rl.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // main_rl gets the same animation as ad_rl, so the content below moves together with
            // the panel.
            final RelativeLayout main_rl = (RelativeLayout) rootview.findViewById(R.id.main_rl);

            rootview.findViewById(R.id.arrow_text_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ad_rl has to be made visible before the animation starts. Otherwise a view
                    // left GONE by the previous slide-up would slide down without being drawn.
                    ad_rl.setVisibility(View.VISIBLE);
                    ad_rl.startAnimation(slide_down);
                    main_rl.startAnimation(slide_down);

                }
            });

            rootview.findViewById(R.id.arrow_text_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // arrow_text_open starts the slide-up, which ends with ad_rl GONE, so this is
                    // the control that collapses the panel.
                    ad_rl.startAnimation(slide_up);
                    main_rl.startAnimation(slide_up);

                }
            });

            /*
            * Show the refresh button and hide the back and done buttons
            * */

            ((MainFragmentActivity) getActivity()).right_side_navigation.setVisibility(View.VISIBLE);
            ((MainFragmentActivity) getActivity()).right_side_navigation.setText(getResources().getString(R.string.refresh_icon));
            ((MainFragmentActivity) getActivity()).right_side_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends a fresh request and shows another progress dialog; taps made
                    // while a request is in flight are not blocked.
                    getAppNotificationApi();
                }
            });
            ((MainFragmentActivity) getActivity()).left_side_navigation.setVisibility(View.VISIBLE);

            ((MainFragmentActivity) getActivity()).back_button.setVisibility(View.GONE);
            ((MainFragmentActivity) getActivity()).done_button.setVisibility(View.GONE);


            /*
            * Display welcome name
            * */
            FontableTextView title = (FontableTextView) getActivity().findViewById(R.id.title1);
            // name is in this fragment's layout, while the title above is looked up in the
            // activity's layout through getActivity.
            FontableTextView name = (FontableTextView) rootview.findViewById(R.id.name);

            name.setGravity(Gravity.CENTER_HORIZONTAL);

            notification = NotificationJsonLocator.getInstance();

            // The arguments bundle must be present: with no bundle, getString throws, the outer
            // catch absorbs the error and no list is loaded. The welcome text is written only
            // while the activity's first flag is true, and onDestroyView clears that flag.
            if (showWelcomeFlag == 0) {
                if (bundle.getString("Professional_name") != null && !bundle.getString("Professional_name").equals("")) {
                    name.setVisibility(View.VISIBLE);
                    if (((MainFragmentActivity) getActivity()).first) {
                        // The name is trimmed, so surrounding spaces in the argument do not reach
                        // the greeting.
                        name.setText("Welcome " + bundle.getString("Professional_name").trim());
                    }
                    showWelcomeFlag = 1;
                }
            } else {
                name.setVisibility(View.GONE);
            }

            /*
            * Set title
            * */
            if (bundle.getString("Current Tab") != null && !bundle.getString("Current Tab").equals("")) {
                // The toolbar title is changed only for a non-empty Current Tab argument;
                // otherwise it keeps its previous text.
                title.setText(bundle.getString("Current Tab"));
            }

            /*
            * Create a list of notifications which will be added to the list
            * */
            list = new ArrayList<>();


            /*
             * Get instance of listview
             * */
            listview = (ListView) rootview.findViewById(R.id.listview);
            // The fragment handles its own row taps; the following call starts the first load, the
            // same one the refresh button triggers.
            listview.setOnItemClickListener(this);

            /*
            * Make a web sesrvice call to get the latest notifications from adm if any
            * */

            getAppNotificationApi();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "" + e.getMessage());
        }

        // Null was already returned earlier when there is no container. Here rootview is returned
        // for display and kept for the later callbacks.
        return rootview;
    }

    /**
     * Clearing booking details
     * */

    protected void clearBookingDetails(){

        ((MainFragmentActivity) getActivity()).clientJSonLocator.setClientInfo(null);
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getAreaLocation().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getExpertiseList().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getQualificationList().clear();
        ((MainFragmentActivity) getActivity()).clientJSonLocator.getPersonnel().clear();

        // The booking details object may be absent. When present, it is kept and only its fields
        // are nulled, so every holder of that same object sees the cleared values.
        if(((MainFragmentActivity) getActivity()).clientJSonLocator.getBookingdeatils() != null) {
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
    }

    /*
    * Reset the first-launch flag so the welcome text is only set once
    * */
    @Override
    public void onDestroyView() {

        // first is cleared after super, so only the first view created while the activity is alive
        // writes the welcome text.
        super.onDestroyView();

        ((MainFragmentActivity) getActivity()).first = false;


    }

    /*
    * Custom adapter class
    * */
    class CustomAdapter extends ArrayAdapter<Notification> {

        /**
         * The same list instance that the loaders pass in. Removals made in notificationAlert
         * therefore show up after notifyDataSetChanged.
         */
        private List<Notification> Notifications;
        private Context context;


        CustomAdapter(Context context, List<Notification> notifications) {

            // Handing the list to ArrayAdapter makes the superclass's count and positions follow
            // that list.
            super(context, R.layout.notifications_row, notifications);
            this.Notifications = notifications;
            this.context = context;

        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            View v = convertView;

            // A recycled row is reused when one is offered; a new row is inflated only when
            // convertView is null.
            if (v == null) {
                LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = l.inflate(R.layout.notifications_row, parent, false);
            }

            TextView time = (TextView) v.findViewById(R.id.time);
            TextView title = (TextView) v.findViewById(R.id.title);
            FontableTextView icon = (FontableTextView) v.findViewById(R.id.icon);
            TextView message = (TextView) v.findViewById(R.id.message);

            // Every bound field is set on each call, so a recycled row never keeps text from an
            // earlier position.
            time.setText(Notifications.get(position).getDisplayTime());
            title.setText(Notifications.get(position).getTitle());

            // A non-empty shift control number selects the normal_notification glyph; a null or
            // empty one selects shift_notification.
            if (Notifications.get(position).getShiftCtrlNo() != null && !Notifications.get(position).getShiftCtrlNo().equals("")) {
                icon.setText(getResources().getString(R.string.normal_notification));
            } else {
                icon.setText(getResources().getString(R.string.shift_notification));
            }
            message.setText(Notifications.get(position).getMessage());

            return v;
        }

    }

    /*
    * Handle item clicks
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes list directly, because the adapter is built on that same list.
        notificationAlert(list.get(position).getMessage(), list.get(position).getTitle(), position);

    }

    /*
    * Alert for viewing informations from adm
    * */

    public void notificationAlert(String message1, String title1, final int position1) {

        final String smsId = list.get(position1).getSmsId();
        // The dialog is not cancelable, so Close is the only way out, and Close always deletes the
        // notification: viewing a notification consumes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(),
                        R.style.AppBaseTheme));
        builder.setMessage(message1)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // The row is deleted by the id it holds at click time. If the delete
                            // throws, the list removal and the count update are skipped, while the
                            // finally block still closes the database.
                            c4UProfessionalDB.open();

                            c4UProfessionalDB.deleteReadNotifications(list.get(position1).getSmsId());
                            // Removing by position and then notifying keeps the visible rows in
                            // step with list.
                            list.remove(position1);
                            adapter.notifyDataSetChanged();

                            // The unread count in shared preferences drops by one but never below
                            // zero: 3 becomes 2, and 0 stays 0. onStop later copies this value to
                            // the launcher badge.
                            int  count= getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getInt("count", 0);
                            if(count > 0) {
                                count = count -1 ;
                                getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).edit().putInt("count", count).commit();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            c4UProfessionalDB.close();
                        }

                        // Clearing the stored push message stops a later load from reopening this
                        // alert. cancelAll removes every notification the app has posted, not only
                        // this one.
                        notification.setMessage(null);
                        ((NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE)).cancelAll();

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // The title is wrapped in a font tag and parsed as HTML to colour it, so any markup inside
        // the title text is interpreted as well.
        alert.setTitle(Html.fromHtml("<font color='#EE008A'>" + title1 + "</font>"));
        alert.show();
    }

    /*
    * Update the launcher badge with the stored unread count
    * */
    @Override
    public void onStop() {
        super.onStop();

        // Reads the same preference key that notificationAlert decrements, then passes the value
        // to ShortcutBadger for the launcher icon.
        int count = getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE" , Context.MODE_PRIVATE).getInt("count", 0);

        ShortcutBadger.with(getActivity().getApplicationContext())
                .count(count);


    }

    /**
     * Example: manufacturer "abc" with model "Z1" gives "Abc Z1". If the model already starts with
     * the manufacturer, only the capitalised model is returned.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so model "Abc Z1" with manufacturer "abc" takes the else
        // branch and gives "Abc Abc Z1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Only the first character changes. Null or empty input gives an empty string, and a string
     * that already starts in uppercase is returned as is.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /*  **************************************************************************************************
       *************************Async-task for loading notifications*************************************
       *****/

    private class GetData extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and cancelled at the very end of onPostExecute, after all
         * rendering is done.
         */
        private ProgressDialog dialog;
        /**
         * Filled in doInBackground and read in onPostExecute on the main thread, since the task's
         * String result carries no data.
         */
        private Cursor cur;
        /**
         * Raw server reply. It stays null if the call throws, and in that case the banner step is
         * skipped.
         */
        private String response = null;

        private Context cntx;

        GetData(Context cntx){
            this.cntx = cntx;
        }

        @Override
        protected void onPreExecute() {

            //Add a progress bar here
            try {

                // If creating the dialog fails, the exception is only logged and dialog stays null
                // when it is later passed to cancelProgressDialog.
                dialog = C4UProfessionalsHelper.progressDialog(cntx, getResources().getString(R.string.loading_dialog));
                dialog.show();

            } catch (Exception e) {

                Log.d("", "" + e.getMessage());

            }

        }

        @Override
        protected String doInBackground(Void... arg0) {

            try{
                // Runs off the main thread, so the database query and the web service call both
                // happen here. Any failure is logged, leaving cur or response null.
                C4UProfessionalDb c4uProfessionalDB = new C4UProfessionalDb(cntx);
                c4uProfessionalDB.open();
                cur = c4uProfessionalDB.retreiveNotifications();

                HashMap<String, String> params = new HashMap<>();

                // The request is sent with an empty parameter map.
                response = WebServiceHelper.executeWebService(ApplicationConstants.GET_APP_NOTIFICATION , params, getActivity());
            }catch (Exception e){
                try{
                    Log.d("", "" + e.getMessage());
                }catch (Exception e1){
                    Log.d("", "" + e1.getMessage());
                }
            }
            // The return value is ignored; onPostExecute reads cur and response from the fields
            // instead.
            return "";
        }

        @Override
        public void onPostExecute(String result) {

            try {

                // Status Y shows the banner with the reply's Title and Message and pulses the
                // title. The message-activity status hands off to loadMessageActivity, and any
                // other status hides the banner.
                if (this.response != null) {
                    JSONObject jsonRootObject = new JSONObject(this.response);

                    String Status = jsonRootObject.getString("Status");

                    if (Status.equals("Y")) {

                        rootview.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);

                        ((FontableTextView) rootview.findViewById(R.id.imp_message)).setText(jsonRootObject.getString("Title"));
                        ((FontableTextView) rootview.findViewById(R.id.message_text)).setText(jsonRootObject.getString("Message"));

                        ((FontableTextView) rootview.findViewById(R.id.imp_message)).startAnimation(anim_Alpha);

                    } else if (Status.equals(String.valueOf(FileConstants.MESSAGE_ACTIVITY_CONSTANT))) {

                        String errorMessage = jsonRootObject.getString("Message");
                        String errorCode = jsonRootObject.getString("Message");

                        C4UProfessionalsHelper.loadMessageActivity(getActivity(), errorMessage, errorCode);

                    } else {
                        ((FontableTextView) rootview.findViewById(R.id.imp_message)).clearAnimation();
                        rootview.findViewById(R.id.message_layout).setVisibility(View.GONE);

                    }
                }


                // A null or empty cursor empties the list. The adapter is notified only if one
                // exists, since none is created until a load finds rows.
                if(cur == null || cur.getCount() <=0){

                    list.clear();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }else {

                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    // This pattern yields weekday, day, month and two-digit year joined by dots,
                    // which the split below turns into four parts.
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEE.dd.MM.yy");
                    SimpleDateFormat outputTimeFormat = new SimpleDateFormat("H:mm");

                    cur.moveToFirst();

                    // The list is cleared only after the cursor is known to have rows, then
                    // refilled in cursor order.
                    list.clear();

                    do {

                        String smsId = cur.getString(cur.getColumnIndex("id"));
                        String title = cur.getString(cur.getColumnIndex("title"));
                        String message = cur.getString(cur.getColumnIndex("msg"));
                        String type = cur.getString(cur.getColumnIndex("type"));
                        String date = cur.getString(cur.getColumnIndex("date"));
                        String tempDate;
                        // isread is stored as an integer, and only 1 counts as read.
                        boolean Isread = cur.getInt(cur.getColumnIndex("isread")) == 1;
                        String[] dateParts = null;

                        try {

                            /*
                             * Date in milliseconds
                             * */
                            if(date != null && !date.equalsIgnoreCase("")) {
                                long milliseconds = Long.parseLong(date);
                                tempDate = outputDateFormat.format(new Date(milliseconds));
                                if(tempDate.contains("..")){
                                    milliseconds = Long.parseLong(date);
                                    tempDate = outputDateFormat.format(new Date(milliseconds));
                                    tempDate = tempDate.replace("..", ".");
                                    dateParts = tempDate.split("\\.");
                                }else{
                                    milliseconds = Long.parseLong(date);
                                    dateParts = outputDateFormat.format(new Date(milliseconds)).split("\\.");
                                }
                            }else{
                                // For a null or empty date, Long.parseLong throws
                                // NumberFormatException, so the catch below leaves that row out of
                                // the list.
                                long milliseconds = Long.parseLong(date);
                                dateParts = outputDateFormat.format(new Date(milliseconds)).split("\\.");
                            }

                            String monthName;
                            String day;
                            String dayOfWeek;
                            String displayTime;

                            // With at least three parts, the display text is day, the month name
                            // returned for the month part, weekday, then time, joined by spaces.
                            if(dateParts != null && dateParts.length >=3){

                                day = dateParts[1];
                                monthName = C4UProfessionalsHelper.returnMonthName(dateParts[2]);
                                dayOfWeek = dateParts[0];

                            /*
                             * Time in milliseconds
                             * */
                                outputTimeFormat = new SimpleDateFormat("K:mm a");
                                // K gives the hour as 0 to 11, so a time at noon prints as 0:00
                                // PM, whereas the callback's h:mm a prints 12:00 PM.
                                long milliseconds = Long.parseLong(date);
                                String timeString = outputTimeFormat.format(new Date(milliseconds));

                                displayTime = day + " " + monthName + " " +dayOfWeek + " " + timeString;

                            }else{
                                displayTime = "";
                            }

                            // Only rows whose date parsed get this far; any exception while
                            // building a row drops just that row and the loop continues.
                            list.add(new Notification(smsId, title, message, date, null, null, displayTime, Isread));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cur.moveToNext());

                    // A new adapter is set on every load that finds rows, instead of notifying the
                    // old one; it wraps the same list.
                    adapter = new CustomAdapter(getActivity(), list);
                    listview.setAdapter(adapter);
                    listview.setItemsCanFocus(false);

                    // When the activity was opened from a push and a push message is still stored,
                    // the first element of that message's JSON array supplies the Title and
                    // Message. indexOf finds the matching row through Notification's equals, and
                    // that row's alert is opened. Otherwise all of the app's system notifications
                    // are cleared.
                    if (getActivity().getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false) && notification != null && notification.getMessage() != null) {
                        String message = notification.getMessage();

                        JSONArray jarray = new JSONArray(message);
                        JSONObject jobject = new JSONObject(jarray.getString(0));

                        int position = list.indexOf(new Notification(notification.getLocalSMSId(), jobject.getString("Title"), jobject.getString("Message"), null, null, null,null, false));

                        notificationAlert(jobject.getString("Message"), jobject.getString("Title"), position);
                    } else {
                        ((NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE)).cancelAll();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached even after a caught exception, so the dialog is dismissed whether or not
            // rendering succeeded.
            C4UProfessionalsHelper.cancelProgressDialog(dialog);

        }

    }


    /*******************************************Get appnotification**************************************/

    private void getAppNotificationApi(){

        // requireActivity throws if the fragment is detached, so this method must only run while
        // the fragment is attached.
        ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(requireActivity(), getResources().getString(R.string.loading_dialog));
        progressDialog.show();

        C4UProfessionalDb db = new C4UProfessionalDb(requireActivity());
        db.open();
        // The cursor is read when the request is sent, not when the reply comes. The list reflects
        // the database at call time. Both callbacks close the cursor and the database.
        Cursor cur = db.retreiveNotifications();

        // The static SplashActivity.appServiceLink gets a trailing slash, which Retrofit needs in
        // a base URL.
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getAppNotificationApi();
        // enqueue returns at once. Banner, list and cleanup all happen later in exactly one of the
        // two callbacks.
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {

                // Only HTTP 200 counts as success; any other code shows the server connection
                // toast. On success only the first body element is read, so an empty or null body
                // throws into the catch below.
                if(response.code() == 200){

                    try {

                        // The banner rules match GetData: Y shows Title and Message with the
                        // pulse, the message-activity status hands off, and anything else hides
                        // the banner.
                        if(response.body().get(0).getStringStatus().equals("Y")){

                            rootview.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);

                            ((FontableTextView) rootview.findViewById(R.id.imp_message)).setText(response.body().get(0).getTitle());
                            ((FontableTextView) rootview.findViewById(R.id.message_text)).setText(response.body().get(0).getMessage());

                            ((FontableTextView) rootview.findViewById(R.id.imp_message)).startAnimation(anim_Alpha);

                        }else{

                            if (response.body().get(0).getStringStatus().equals(String.valueOf(FileConstants.MESSAGE_ACTIVITY_CONSTANT))) {

                                String errorMessage = response.body().get(0).getMessage();
                                // Here the error code is taken from the reply's title and passed
                                // with the message to loadMessageActivity.
                                String errorCode = response.body().get(0).getTitle();

                                C4UProfessionalsHelper.loadMessageActivity(getActivity(), errorMessage, errorCode);

                            }else{
                                ((FontableTextView) rootview.findViewById(R.id.imp_message)).clearAnimation();
                                rootview.findViewById(R.id.message_layout).setVisibility(View.GONE);
                            }

                        }

                        // The list rebuild mirrors GetData.onPostExecute: an empty cursor empties
                        // the list, otherwise the rows are parsed in cursor order.
                        if(cur == null || cur.getCount() <=0){

                            list.clear();

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }else {

                            SimpleDateFormat inputDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                            SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEE.dd.MM.yy");
                            SimpleDateFormat outputTimeFormat = new SimpleDateFormat("H:mm");

                            cur.moveToFirst();

                            // The list is cleared only once rows are known to exist, so an
                            // exception before this point leaves the previous rows shown.
                            list.clear();

                            do {

                                String smsId = cur.getString(cur.getColumnIndex("id"));
                                String title = cur.getString(cur.getColumnIndex("title"));
                                String message = cur.getString(cur.getColumnIndex("msg"));
                                String type = cur.getString(cur.getColumnIndex("type"));
                                String date = cur.getString(cur.getColumnIndex("date"));
                                String tempDate;
                                boolean Isread = cur.getInt(cur.getColumnIndex("isread")) == 1;
                                String[] dateParts = null;

                                try {

                            /*
                             * Date in milliseconds
                             * */
                                    if(date != null && !date.equalsIgnoreCase("")) {
                                        long milliseconds = Long.parseLong(date);
                                        tempDate = outputDateFormat.format(new Date(milliseconds));
                                        if(tempDate.contains("..")){
                                            milliseconds = Long.parseLong(date);
                                            tempDate = outputDateFormat.format(new Date(milliseconds));
                                            tempDate = tempDate.replace("..", ".");
                                            dateParts = tempDate.split("\\.");
                                        }else{
                                            milliseconds = Long.parseLong(date);
                                            dateParts = outputDateFormat.format(new Date(milliseconds)).split("\\.");
                                        }
                                    }else{
                                        // A null or empty date makes parseLong throw, and the
                                        // catch below skips that row.
                                        long milliseconds = Long.parseLong(date);
                                        dateParts = outputDateFormat.format(new Date(milliseconds)).split("\\.");
                                    }

                                    String monthName;
                                    String day;
                                    String dayOfWeek;
                                    String displayTime;

                                    if(dateParts != null && dateParts.length >=3){

                                        day = dateParts[1];
                                        monthName = C4UProfessionalsHelper.returnMonthName(dateParts[2]);
                                        dayOfWeek = dateParts[0];

                        /*
                         * Time in milliseconds
                         * */
                                        outputTimeFormat = new SimpleDateFormat("h:mm a");
                                        // h:mm a prints a 1 to 12 hour with AM or PM, so 15:07
                                        // becomes 3:07 PM.
                                        long milliseconds = Long.parseLong(date);
                                        String timeString = outputTimeFormat.format(new Date(milliseconds));

                                        displayTime = day + " " + monthName + " " +dayOfWeek + " " + timeString;

                                    }else{
                                        displayTime = "";
                                    }

                                    // Each row is added with its display time; the remaining
                                    // constructor fields are null.
                                    list.add(new Notification(smsId, title, message, date, null, null, displayTime, Isread));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } while (cur.moveToNext());

                            // A fresh adapter over the same list replaces the old one on each load
                            // that finds rows.
                            adapter = new CustomAdapter(getActivity(), list);
                            listview.setAdapter(adapter);
                            listview.setItemsCanFocus(false);

                            // The same push check as in GetData: a stored push message opens the
                            // matching row's alert, and otherwise all of the app's notifications
                            // are cancelled.
                            if (getActivity().getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false) && notification != null && notification.getMessage() != null) {
                                String message = notification.getMessage();

                                JSONArray jarray = new JSONArray(message);
                                JSONObject jobject = new JSONObject(jarray.getString(0));

                                int position = list.indexOf(new Notification(notification.getLocalSMSId(), jobject.getString("Title"), jobject.getString("Message"), null, null, null,null, false));

                                notificationAlert(jobject.getString("Message"), jobject.getString("Title"), position);
                            } else {
                                ((NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE)).cancelAll();
                            }
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                        // getActivity is checked first, so requireActivity cannot throw here; a
                        // detached fragment just shows no toast.
                        if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.something_went_wrong));
                    }

                }else{
                    // Reached for any non-200 status, including server errors that still return a
                    // body.
                    if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.server_connection_error));
                }

                // The dialog is dismissed on every response path and also in onFailure, so it
                // never stays up after the call ends; the cursor and database are closed the same way.
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                // The cursor is null-checked because retreiveNotifications may return null, as the
                // empty-list branch also allows.
                if (cur != null) cur.close();
                db.close();

            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                // Network or conversion failures land here. The dialog, cursor and database are
                // released before the toast so they are freed even when no toast is shown.
                t.printStackTrace();
                C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
                if (cur != null) cur.close();
                db.close();
                // Android Retrofit callbacks run on the main thread, which is why views and toasts
                // are touched directly in them. A user who left before the answer gets no toast.
                if (getActivity() != null) C4UProfessionalsHelper.showToast(requireActivity(), getString(R.string.internet_connection_error));
            }
        });
    }

}
