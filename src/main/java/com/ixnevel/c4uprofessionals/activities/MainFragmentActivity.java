/*
 * Hosts the signed-in screen: five tabs (Notifications, Orders, Bookings, History, Timesheet), a
 * sliding side menu and an options menu with password, settings and sign-out. onCreate resolves
 * the client list, builds one argument Bundle per tab and registers each tab with TabManager,
 * which swaps fragments into a single container as tabs change. Orders, Bookings, History and
 * Timesheet first open a ClientsList picker when more than one client exists, and the pick comes
 * back through onActivityResult. The static changeTabFlag and clientList are shared between the
 * activity and the static TabManager. While changeTabFlag is 1, leaving the current screen by tab,
 * side menu or back key asks for confirmation first.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.fragments.BookingFragment;
import com.ixnevel.c4uprofessionals.fragments.HistoryFragment;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.fragments.NotificationsFragment;
import com.ixnevel.c4uprofessionals.fragments.OrdersFragment;
import com.ixnevel.c4uprofessionals.fragments.TimesheetFragment;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.services.Appirater;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.ApplicationConstants;
import com.ixnevel.c4uprofessionals.utility.BookingsJSonLocator;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.HistoryJsonLocator;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;
import com.ixnevel.c4uprofessionals.utility.TimesheetJsonLocator;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unchecked")
public class MainFragmentActivity extends SlidingFragmentActivity implements WebServiceJsonInterface {

    /**
     * Tag strings that showalert switches on to choose the tab index to return to; they match the
     * tags given to newTabSpec in onCreate.
     */
    private static final String timesheetTagValue = "Timesheet";
    private static final String historyTagValue = "History";
    private static final String bookingsTagValue = "Bookings";
    public static boolean newBooking = false;
    /**
     * Static so the static TabManager can read it when deciding whether a client picker is needed;
     * filled once in onCreate.
     */
    public static List<Client> clientList;
    /**
     * Guard flag read by the tab listener, the side-menu button and the back key: at 1, leaving is
     * routed through a confirmation dialog, and every confirming path sets it back to 0.
     */
    public static int changeTabFlag = 0;
    public BookingsJSonLocator bookingJsonLocator;
    public HistoryJsonLocator historyJSonLocator;
    public TimesheetJsonLocator timesheetJsonLocator;
    public PersonnelJSonLocator personnelJsonLocator;
    public ClientJSonLocator clientJSonLocator;
    public TabHost tHost;
    public boolean first = true;
    public FontableTextView left_side_navigation, right_side_navigation, done_button;
    public Button back_button;
    public Context ctx;
    /**
     * Owns the tab-to-fragment mapping; it must be created before any addTab call because its
     * constructor installs itself as the TabHost's change listener.
     */
    private TabManager mTabManager;
    private C4UProfessionalDb db;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme is chosen by platform level and applied before setContentView so the inflated
        // layout picks it up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setTheme(R.style.MyTheme);
        } else {
            setTheme(R.style.MyMainFragmentTheme);
        }
        setContentView(R.layout.contacttabhost);

        LeftNavigationMenuHelper.smoothLeftRightNavigation(this);

        ctx = this;
        Appirater.appLaunched(this);


        // getlink runs before any network call because it fills SplashActivity.appServiceLink, the
        // base URL logOutProfessionalApi builds its request on.
        db = new C4UProfessionalDb(MainFragmentActivity.this);
        getlink();

        try {
            left_side_navigation = (FontableTextView) findViewById(R.id.left_nav);
            back_button = (Button) findViewById(R.id.back_button);
            done_button = (FontableTextView) findViewById(R.id.done_button);
            right_side_navigation = (FontableTextView) findViewById(R.id.lock);


            left_side_navigation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With pending changes (flag 1), tapping the menu button asks before opening
                    // the side menu; exitAlert(true) toggles the menu once the user confirms.
                    if (changeTabFlag == 1) {
                        exitAlert(true);
                    } else {
                        toggle();
                    }
                }
            });

            Log.d("", "Fragment activity oncreate");
            tHost = (TabHost) findViewById(android.R.id.tabhost);
            // setup() is required on a TabHost found by id before tabs can be added.
            tHost.setup();
            historyJSonLocator = HistoryJsonLocator.getInstance();
            clientJSonLocator = ClientJSonLocator.getInstance();
            bookingJsonLocator = BookingsJSonLocator.getInstance();
            personnelJsonLocator = PersonnelJSonLocator.getInstance();
            timesheetJsonLocator = TimesheetJsonLocator.getInstance();
            Log.d("", "getcurrent tab : " + tHost.getCurrentTab());
            // TabManager receives the container id R.id.realtabcontent, where every tab fragment
            // is placed.
            mTabManager = new TabManager(this, tHost, R.id.realtabcontent, clientJSonLocator);


            // Client list from the intent, otherwise from the stored JSON
            if (getIntent().getParcelableArrayListExtra("Client_list") != null) {
                // Example: a caller passing two Client objects under "Client_list" skips the
                // stored JSON entirely, and every tab below receives those two.
                clientList = getIntent().getParcelableArrayListExtra("Client_list");
            } else {
                try {
                    // Falls back to the JSON saved under CLIENTS_JSON_PREFERNCE; an empty string
                    // makes getClientsList return an empty list, and a parse failure that escapes
                    // it leaves clientList as it was.
                    clientList = getClientsList(getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).getString("CLIENTS_JSON_PREFERNCE", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            {
                // Tab 0. Notifications only gets the professional name when the intent carries a
                // non-empty one; unlike Orders it has no fallback to preferences.
                Bundle Notification_tag = new Bundle();
                Notification_tag.putString("Current Tab", "Notifications");
                if (getIntent().getStringExtra("Professional_name") != null && !getIntent().getStringExtra("Professional_name").equals(""))
                    Notification_tag.putString("Professional_name", getIntent().getStringExtra("Professional_name"));
                View Notificationview = createTabView(tHost.getContext(), "Notifications", getResources().getString(R.string.notification_icon));
                TabSpec Notificationspec = tHost.newTabSpec("Notifications");
                Notificationspec.setIndicator(Notificationview);
                // addTab replaces this content factory with TabManager's own, so the view made
                // here never appears.
                Notificationspec.setContent(new DummyTabContent(getBaseContext()));
                mTabManager.addTab(Notificationspec, NotificationsFragment.class, Notification_tag);
            }
            {
                // Tab 1. Name and mobile number come from the intent when non-empty, otherwise
                // from the values stored in preferences, defaulting to an empty string.
                Bundle Orders_tag = new Bundle();
                Orders_tag.putString("Current Tab", "Orders");
                if (getIntent().getStringExtra("Professional_name") != null && !getIntent().getStringExtra("Professional_name").equals(""))
                    Orders_tag.putString("Professional_name", getIntent().getStringExtra("Professional_name"));
                else
                    Orders_tag.putString("Professional_name", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).getString("PROFESSIONAL_NAME", ""));
                if (getIntent().getStringExtra("Mobile no") != null && !getIntent().getStringExtra("Mobile no").equals(""))
                    Orders_tag.putString("Mobile no", getIntent().getStringExtra("Mobile no"));
                else
                    Orders_tag.putString("Mobile no", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).getString("MOBILE_NO_PREFERNCE", ""));

                // The cast assumes clientList is an ArrayList; both the intent path and
                // getClientsList produce one.
                Orders_tag.putParcelableArrayList("Client_list", (ArrayList<Client>) clientList);
                View Ordersview = createTabView(tHost.getContext(), "Orders", getResources().getString(R.string.orders_icon));
                TabSpec Orderspec = tHost.newTabSpec("Orders");
                Orderspec.setIndicator(Ordersview);
                Orderspec.setContent(new DummyTabContent(getBaseContext()));
                mTabManager.addTab(Orderspec, OrdersFragment.class, Orders_tag);
            }
            {
                // Tab 2, built the same way as History and Timesheet: the client list plus a
                // "Current Tab" marker that the fragment can read.
                Bundle Bookings_tag = new Bundle();
                Bookings_tag.putParcelableArrayList("Client_list", (ArrayList<Client>) clientList);
                View bookingsview = createTabView(tHost.getContext(), "Bookings", getResources().getString(R.string.myshifts_icon));
                TabSpec bookingsspec = tHost.newTabSpec("Bookings");
                bookingsspec.setIndicator(bookingsview);
                bookingsspec.setContent(new DummyTabContent(getBaseContext()));
                Bookings_tag.putString("Current Tab", "Bookings");
                mTabManager.addTab(bookingsspec, BookingFragment.class, Bookings_tag);
            }


            {
                // Tab 3.
                Bundle History_tag = new Bundle();
                History_tag.putParcelableArrayList("Client_list", (ArrayList<Client>) clientList);
                View HisotoryView = createTabView(tHost.getContext(), "History", getResources().getString(R.string.history_icon));
                TabSpec Hisotoryspec = tHost.newTabSpec("History");
                Hisotoryspec.setIndicator(HisotoryView);
                Hisotoryspec.setContent(new DummyTabContent(getBaseContext()));

                History_tag.putString("Current Tab", "History");
                mTabManager.addTab(Hisotoryspec, HistoryFragment.class, History_tag);
            }
            {
                // Tab 4; its index is the one used when the intent carries "tag".
                Bundle Timesheet_tag = new Bundle();

                View timeSheetView = createTabView(tHost.getContext(), "Timesheet", getResources().getString(R.string.timesheet_icon));
                TabSpec timesheetspec = tHost.newTabSpec("Timesheet");
                timesheetspec.setIndicator(timeSheetView);
                timesheetspec.setContent(new DummyTabContent(getBaseContext()));
                Timesheet_tag.putString("Current Tab", "Timesheet");
                Timesheet_tag.putParcelableArrayList("Client_list", (ArrayList<Client>) clientList);
                mTabManager.addTab(timesheetspec, TimesheetFragment.class, Timesheet_tag);

            }


            RelativeLayout lay_left = (RelativeLayout) findViewById(R.id.left_side_navigation);
            // An empty listener still makes the layout clickable, so taps landing on it are
            // consumed here and do nothing.
            lay_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            RelativeLayout lay_right = (RelativeLayout) findViewById(R.id.right_side_navigation);
            lay_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });


            // On recreation the tab saved by onSaveInstanceState is restored by tag; a fresh start
            // shows Notifications at index 0.
            if (savedInstanceState != null) {
                tHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
            } else {
                tHost.setCurrentTab(0);
            }
            // A "tag" extra overrides either choice above and opens tab 4, Timesheet.
            if (getIntent().hasExtra("tag"))
                tHost.setCurrentTab(4);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "" + e.getMessage());
        }

    }

    /**
     * Builds a tab indicator from R.layout.tabs_bg: an icon-font glyph in a fixed grey above a
     * text label.
     */
    private static View createTabView(final Context context, final String text, String fontTextIcon) {

        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);

        FontableTextView tabsIcon = (FontableTextView) view.findViewById(R.id.tabs_icon);
        tabsIcon.setTextColor(Color.parseColor("#555555"));

        tabsIcon.setText(fontTextIcon);
        FontableTextView tabsText = (FontableTextView) view.findViewById(R.id.tabsText);
        tabsText.setText(text);
        return view;
    }

    /**
     * Reads the first row of the client-info table and copies its AppServiceLinkProd column into
     * SplashActivity.appServiceLink. When the table is empty the static keeps whatever value it
     * already had. The cursor and the database are closed on every path.
     */
    private void getlink() {

        db.open();
        Cursor cur = db.retreiveClientInfo();
        if (cur.getCount() > 0) {
            try {
                cur.moveToFirst();
                SplashActivity.appServiceLink = cur.getString(cur.getColumnIndex("AppServiceLinkProd"));

                Log.e("notifications", "db url "
                        + cur.getString(cur
                        .getColumnIndex("AppServiceLinkProd")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("notifications", "empty");
        }
        cur.close();
        db.close();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("", "Fragment onsaveinstancestate == " + tHost.getCurrentTab());
        // The tag rather than the index is stored, and onCreate restores it with
        // setCurrentTabByTag.
        outState.putString("tab", tHost.getCurrentTabTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("", "Inside onResume ContactsFragmentActivity");
    }

    /**
     * Handles results of the ClientsList picker opened by TabManager. Request codes map to tabs as
     * 1001 Orders, 1002 History, 1003 Timesheet and 1005 Bookings. Only RESULT_OK is acted on. If
     * the matching locator still has no client info after the pick, the view falls back to tab 0;
     * otherwise the fragment for that tab is shown. changeTab is called directly so the picker is
     * not launched a second time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (clientJSonLocator.getClientInfo() == null) {
                        // Switching to index 0 makes the TabHost call onTabChanged with
                        // "Notifications", which only swaps fragments.
                        tHost.setCurrentTab(0);
                    } else {
                        mTabManager.changeTab("Orders");
                    }
                    break;
                case 1002:
                    if (historyJSonLocator.getClientInfo() == null) {
                        tHost.setCurrentTab(0);
                    } else {
                        mTabManager.changeTab("History");
                    }
                    break;
                case 1003:
                    if (timesheetJsonLocator.getClientInfo() == null) {
                        tHost.setCurrentTab(0);
                    } else {
                        mTabManager.changeTab("Timesheet");
                    }
                    break;
                case 1005:
                    if (bookingJsonLocator.getClientInfo() == null) {
                        tHost.setCurrentTab(0);
                    } else {
                        mTabManager.changeTab("Bookings");
                    }
                    break;

            }
        }
    }

    /**
     * Parses a JSON array whose elements are JSON object strings, each with CLHName, ClientHID,
     * ServiceLocation (a numeric string), Infection, AuthTimeSheet and AuthMbrOnline, into Client
     * objects in array order. The list is created before parsing starts, so a JSONException still
     * returns a list holding the clients read up to that point; for "" that is an empty list. A
     * non-numeric ServiceLocation throws NumberFormatException, which is not caught here.
     */
    protected List<Client> getClientsList(String s) {
        List<Client> list = null;
        try {
            list = new ArrayList<Client>();
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                // Elements are read with getString and parsed again, so each element may be a
                // nested object or a string holding JSON.
                String c = array.getString(i);
                JSONObject jsonObject = new JSONObject(c);
                String CLHName = jsonObject.getString("CLHName");
                String clientHID = jsonObject.getString("ClientHID");
                int serviceLocation = Integer.parseInt(jsonObject
                        .getString("ServiceLocation"));
                String infection = jsonObject
                        .getString("Infection");
                String authTimeSheet = jsonObject
                        .getString("AuthTimeSheet");
                String authMbrOnline = jsonObject
                        .getString("AuthMbrOnline");
                list.add(new Client(CLHName, clientHID, serviceLocation, infection, authTimeSheet, authMbrOnline));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();

        }
        return list;
    }

    /**
     * Confirmation before leaving with pending changes. The positive slot carries the No label and
     * only closes the dialog; the negative slot carries Yes, clears changeTabFlag, then either
     * toggles the side menu (screen true, from the menu button) or finishes the activity (screen
     * false, from the back key).
     */
    public void exitAlert(final boolean screen) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(MainFragmentActivity.this, R.style.AppBaseTheme));

        alertDialogBuilder
                .setMessage(
                        getResources().getString(
                                R.string.exit_without_confirming))
                .setPositiveButton(
                        getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                changeTabFlag = 0;
                                if (screen) {
                                    toggle();
                                } else {
                                    finish();
                                }
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(getResources().getString(R.string.warning));
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no pending changes every key behaves normally; only the back key is intercepted
        // while the flag is 1.
        if (changeTabFlag == 0)
            return super.onKeyDown(keyCode, event);
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning true consumes the back press; the activity closes only if the user
            // confirms.
            exitAlert(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static state outlives the activity, so it is reset here to keep the next instance from
        // starting with a stale menu selection or a pending-change guard.
        LeftNavigationMenuFragment.currentsel = "";
        changeTabFlag = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_tab_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every item is reported as handled because the method always returns true, including unknown
     * ids.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case R.id.password:
                startActivity(new Intent(MainFragmentActivity.this, ResetPasswordActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(MainFragmentActivity.this, SettingsActivity.class));
                break;
            case R.id.sign_out:
                // Sign-out is attempted only with connectivity; otherwise a toast is shown and
                // nothing is sent.
                if (WebServiceHelper.checkInternetConnection(MainFragmentActivity.this)) {
                    logOutProfessionalApi(this);
                } else {
                    C4UProfessionalsHelper.showToast(MainFragmentActivity.this, getResources().getString(R.string.internet_connection));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Signs out through the Retrofit API rooted at SplashActivity.appServiceLink. A progress
     * dialog shows until the callback runs, and both onResponse and onFailure close it. On HTTP
     * 200 the status of the first body element decides: 0 clears the stored login data and
     * restarts at RegistrationActivity, MESSAGE_ACTIVITY_CONSTANT opens a message screen with the
     * server's title and text, and any other value toasts the server's message.
     */
    @SuppressWarnings("rawtypes")
    public void logOutProfessionalApi(final Context ctx) {

        final ProgressDialog ringProgressDialog =
                C4UProfessionalsHelper.progressDialog(ctx, ctx.getResources().getString(R.string.loading_dialog));
        ringProgressDialog.show();
        Map logoutParams = new HashMap<>();
        // Name and id come from preferences; the name is trimmed and upper-cased before sending,
        // e.g. " Ann " is sent as "ANN".
        String professionalID = ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).getString("PROFESSIONAL_ID", "");
        logoutParams.put("ProfessionalId", professionalID);
        String professionalName = ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).getString("PROFESSIONAL_NAME", "");
        logoutParams.put("ProfessionalName", professionalName.trim().toUpperCase());
        logoutParams.put("PhoneType", "ANDROID");

        // Null values are removed before the map is handed to the request.
        C4UProfessionalsHelper.removeNullFromMap(logoutParams);


        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").logOutProfessionalApi(logoutParams);
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
                // Any other HTTP code, such as 500, shows the generic server-connection toast
                // without reading the body.
                if (response.code() == 200) {
                    try {

                        // An empty or null body throws here and lands in the catch below, which
                        // shows the generic error toast.
                        int statusCode = response.body().get(0).getStatus();
                        if (statusCode == 0) {

                            // Clears the pending-change guard and blanks every stored identity
                            // value, so a later onCreate finds no saved client JSON or name.
                            changeTabFlag = 0;
                            ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                    .putInt("login", 0).commit();
                            ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                    .putString("PROFESSIONAL_NAME", "").commit();
                            ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                    .putString("EMAIL_PREFERNCE", "").commit();
                            ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                    .putString("CLIENTS_JSON_PREFERNCE", "").commit();
                            ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                    .putString("MOBILE_NO_PREFERNCE", "").commit();
                            // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to
                            // this screen after sign-out; ctx must be an Activity for the finish
                            // cast.
                            ctx.startActivity(new Intent(ctx, RegistrationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            ((Activity) ctx).finish();
                        } else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                            String message = response.body().get(0).getMessage();
                            String title = response.body().get(0).getTitle();
                            C4UProfessionalsHelper.loadMessageActivity(ctx, message, title);
                        } else {
                            String message = response.body().get(0).getMessage();
                            C4UProfessionalsHelper.showToast(ctx, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        C4UProfessionalsHelper.showToast(ctx, ctx.getString(R.string.something_went_wrong));
                    }
                } else {
                    C4UProfessionalsHelper.showToast(ctx, ctx.getString(R.string.server_connection_error));
                }
                C4UProfessionalsHelper.cancelProgressDialog(ringProgressDialog);
            }

            @Override
            public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
                C4UProfessionalsHelper.cancelProgressDialog(ringProgressDialog);
                C4UProfessionalsHelper.showToast(ctx, ctx.getString(R.string.internet_connection_error));
            }
        });

    }

    /**
     * Older sign-out path using an AsyncTask and WebServiceHelper with
     * ApplicationConstants.LOG_OUT_URL; on success it does the same preference reset and restart
     * as logOutProfessionalApi. The request runs in doInBackground, and the raw reply is kept in
     * the response field for onPostExecute.
     */
    public static class LogOut extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private String response = null;
        private Context ctx;

        public LogOut(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Showing the dialog is wrapped in a try because a failure here should not stop
                // the request from being sent.
                progressDialog = C4UProfessionalsHelper.progressDialog(ctx, ctx.getResources().getString(R.string.log_out));
                progressDialog.show();
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                Map<String, String> paramps = new HashMap<String, String>();
                try {

                    paramps.put(
                            "ProfessionalId",
                            ctx.getSharedPreferences(
                                    "C4U_PROFESSIONAL_PREFERNCE",
                                    Activity.MODE_PRIVATE).getString(
                                    "PROFESSIONAL_ID", ""));

                    paramps.put(
                            "ProfessionalName",
                            ctx.getSharedPreferences(
                                    "C4U_PROFESSIONAL_PREFERNCE",
                                    Activity.MODE_PRIVATE).getString(
                                    "PROFESSIONAL_NAME", "")
                                    .trim().toUpperCase());
                    paramps.put("PhoneType", "ANDROID");

                    // Runs off the main thread; any exception leaves response null, and
                    // onPostExecute then only dismisses the dialog.
                    response = WebServiceHelper.executeWebService(
                            ApplicationConstants.LOG_OUT_URL, paramps, ctx);

                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("", "" + e.getMessage());
            }

            // The returned value is ignored; onPostExecute reads the response field instead of its
            // argument.
            return "";
        }

        @Override
        public void onPostExecute(final String result) {
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON, or lacks Status, raises a JSONException that is
                    // only printed, after which the dialog is still cancelled below.
                    int statusCode = jsonObject.getInt("Status");
                    if (statusCode == 0) {

                        changeTabFlag = 0;
                        ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                .putInt("login", 0).commit();
                        ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                .putString("PROFESSIONAL_NAME", "").commit();
                        ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                .putString("EMAIL_PREFERNCE", "").commit();
                        ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                .putString("CLIENTS_JSON_PREFERNCE", "").commit();
                        ctx.getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Activity.MODE_PRIVATE).edit()
                                .putString("MOBILE_NO_PREFERNCE", "").commit();

                        // Same task reset as the Retrofit path: the registration screen becomes
                        // the only activity in the task.
                        ctx.startActivity(new Intent(ctx, RegistrationActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ((Activity) ctx).finish();

                    } else if (statusCode == FileConstants.MESSAGE_ACTIVITY_CONSTANT) {
                        String message = jsonObject.getString("Message");
                        String title = jsonObject.getString("Message");
                        C4UProfessionalsHelper.loadMessageActivity(ctx, message, title);
                    } else {
                        String message = jsonObject.getString("Message");
                        C4UProfessionalsHelper.showToast(ctx, message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
        }
    }

    /**
     * Returns an empty View for each tab; TabManager.addTab overwrites this factory, so it only
     * satisfies setContent until then.
     */
    class DummyTabContent implements TabContentFactory {
        private Context mContext;

        DummyTabContent(final Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(final String tag) {
            return new View(mContext);
        }

    }

    /**
     * Maps TabHost tags to fragments placed in one container view. addTab records each tab,
     * onTabChanged decides whether a client picker or a confirmation dialog comes first, and
     * changeTab does the actual detach and attach. Only one tab fragment is attached at a time;
     * mLastTab tracks which.
     */
    public static class TabManager implements OnTabChangeListener {
        private final FragmentActivity mActivity;
        private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
        private final TabHost mTabHost;
        private final int mContainerId;
        ClientJSonLocator clientJSonLocator;
        private TabInfo mLastTab;

        TabManager(final FragmentActivity activity, final TabHost tabHost,
                   final int containerId, final ClientJSonLocator clientJSonLocator) {
            mActivity = activity;
            mTabHost = tabHost;
            mContainerId = containerId;
            this.clientJSonLocator = clientJSonLocator;
            mTabHost.setOnTabChangedListener(this);
        }

        /**
         * If the FragmentManager already holds an attached fragment with this tag (for example
         * after the activity is recreated), it is detached so only the selected tab's fragment
         * stays visible; changeTab attaches it again on selection.
         */
        void addTab(final TabHost.TabSpec tabSpec, final Class<?> clss,
                    final Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mActivity));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            info.fragment = mActivity.getSupportFragmentManager()
                    .findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                final FragmentTransaction transaction = mActivity
                        .getSupportFragmentManager().beginTransaction();
                transaction.detach(info.fragment);
                transaction.commit();
            }
            // The tab is stored in mTabs before mTabHost.addTab, so a tab-change callback fired
            // while the tab is being added can already find its TabInfo.
            mTabs.put(tag, info);
            mTabHost.addTab(tabSpec);
        }

        /**
         * Called by TabHost after each switch. With changeTabFlag at 1, any tab except Orders is
         * held behind exitAlert. Orders goes straight to changeTab when the flag is 1. Otherwise
         * Orders, Bookings, History and Timesheet open ClientsList when there are two or more
         * clients, and onActivityResult finishes the switch. Example: with three clients, tapping
         * History launches the picker with request code 1002; with one client or none, History is
         * shown at once.
         */
        @Override
        public void onTabChanged(final String tag) {
            if (changeTabFlag == 1 && !tag.equals("Orders")) {
                exitAlert(tag);
            } else if (tag == "Orders") {
                if (changeTabFlag == 1) {
                    changeTab(tag);
                } else {
                    if (clientList != null && clientList.size() > 1) {

                        mActivity.startActivityForResult(
                                new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra("Screen Type", "Orders"), 1001);

                    } else {
                        changeTab(tag);
                    }
                }
            } else if (tag == "Bookings") {
                if (clientList != null && clientList.size() > 1) {

                    mActivity.startActivityForResult(
                            new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra("Screen Type", "Bookings"), 1005);
                } else {
                    changeTab(tag);
                }
            } else if (tag == "History") {
                if (clientList != null && clientList.size() > 1) {

                    mActivity.startActivityForResult(
                            new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra("Screen Type", "History"), 1002);
                } else {
                    changeTab(tag);
                }
            } else if (tag == "Timesheet") {
                if (clientList != null && clientList.size() > 1) {

                    mActivity.startActivityForResult(
                            new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra("Screen Type", "Timesheet"), 1003);
                } else {
                    changeTab(tag);
                }
            } else {
                // Notifications, and any tag outside the four above, switches without a picker.
                changeTab(tag);
            }

        }

        /**
         * Attention dialog that cannot be dismissed by tapping outside or the back key. Continue
         * returns to tab 1 (Orders). Exit clears changeTabFlag, then either finishes the activity
         * (shownextTab true) or selects tab 0 and then the index for the requested tag: Bookings
         * 2, History 3, Timesheet 4. Selecting those indices goes through onTabChanged again, so
         * the client picker can still open. Any other tag is shown directly with changeTab.
         */
        public void showalert(final String tag, final Context ctx,
                              final boolean shownextTab) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(ctx, R.style.AppBaseTheme));

            LayoutInflater inf = ((Activity) ctx).getLayoutInflater();
            View headerView = inf.inflate(R.layout.header, null);
            alertDialogBuilder.setCustomTitle(headerView);
            TextView dispttvtitle = (TextView) headerView
                    .findViewById(R.id.title);
            dispttvtitle.setText(ctx.getResources().getString(
                    R.string.attention_title));
            Button back_button = (Button) headerView
                    .findViewById(R.id.back_button);
            // The header layout is shared with screens that have a back button; it is hidden in
            // this dialog.
            back_button.setVisibility(View.GONE);
            View v = inf.inflate(R.layout.alert_message, null);

            TextView msg1 = (TextView) v.findViewById(R.id.text1);
            msg1.setText(ctx.getResources().getString(R.string.fields_mandatory));
            msg1.setTextColor(Color.BLACK);

            alertDialogBuilder.setCancelable(false).setView(v).setPositiveButton("Continue",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mTabHost.setCurrentTab(1);
                            dialog.cancel();
                        }
                    }).setNegativeButton("Exit",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            dialog.cancel();
                            changeTabFlag = 0;
                            if (shownextTab) {
                                ((Activity) ctx).finish();
                            } else {
                                mTabHost.setCurrentTab(0);
                                switch (tag) {
                                    case MainFragmentActivity.bookingsTagValue:
                                        mTabHost.setCurrentTab(2);
                                        break;
                                    case MainFragmentActivity.historyTagValue:
                                        mTabHost.setCurrentTab(3);
                                        break;
                                    case MainFragmentActivity.timesheetTagValue:
                                        mTabHost.setCurrentTab(4);
                                        break;
                                    default:
                                        changeTab(tag);
                                        break;
                                }
                            }
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        /**
         * Shows the fragment for tag and hides the previous one in a single transaction. Nothing
         * happens when the tag is already current. A new tab's fragment is created once from its
         * class and args and added under its tag; afterwards it is re-attached. An unknown tag
         * yields null, which detaches the current fragment and leaves mLastTab null. Failures are
         * only printed.
         */
        void changeTab(final String tag) {
            try {
                TabInfo newTab = mTabs.get(tag);
                if (mLastTab != newTab) {
                    FragmentTransaction ft = mActivity
                            .getSupportFragmentManager().beginTransaction();
                    if (mLastTab != null && mLastTab.fragment != null) {
                        // For Orders the fragment to detach is looked up by tag in the
                        // FragmentManager instead of using the stored reference.
                        if (mLastTab.tag.equals("Orders")) {
                            mActivity.getSupportFragmentManager().findFragmentByTag(mLastTab.tag);
                            ft.detach(mActivity.getSupportFragmentManager().findFragmentByTag(mLastTab.tag));
                        } else {
                            ft.detach(mLastTab.fragment);
                        }
                    }
                    if (newTab != null) {
                        if (newTab.fragment == null) {
                            newTab.fragment = Fragment.instantiate(mActivity,
                                    newTab.clss.getName(), newTab.args);
                            ft.add(mContainerId, newTab.fragment, newTab.tag);
                        } else {

                            final FragmentManager fm = mActivity.getSupportFragmentManager();
                            // Returning to an existing Orders fragment pops the back stack when it
                            // has entries, instead of attaching; the transaction then commits with
                            // only the detach.
                            if (newTab.tag.equals("Orders") && fm.getBackStackEntryCount() > 0) {
                                fm.popBackStack();
                            } else {

                                ft.attach(newTab.fragment);
                            }
                        }
                    }
                    // mLastTab must be updated before commit so the next call compares against the
                    // tab just shown.
                    mLastTab = newTab;
                    ft.commit();
                    // Runs the commit at once, so the fragment swap is done by the time changeTab
                    // returns.
                    mActivity.getSupportFragmentManager()
                            .executePendingTransactions();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Confirmation raised by onTabChanged when a tab other than Orders is chosen while changes
         * are pending. Yes clears changeTabFlag and continues as an unguarded switch would,
         * including opening ClientsList for Bookings, History or Timesheet when there are two or
         * more clients. No selects tab 1 (Orders) again; with the flag still 1, onTabChanged then
         * only calls changeTab("Orders").
         */
        void exitAlert(final String tag_value) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(mActivity, R.style.AppBaseTheme));

            alertDialogBuilder
                    .setMessage(
                            mActivity.getResources().getString(
                                    R.string.exit_without_confirming))
                    .setCancelable(false)
                    .setPositiveButton(
                            mActivity.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    changeTabFlag = 0;

                                    if (tag_value == "Bookings") {
                                        if (clientList != null
                                                && clientList.size() > 1) {

                                            mActivity
                                                    .startActivityForResult(
                                                            new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra(
                                                                    "Screen Type", "Bookings"), 1005);
                                        } else {
                                            changeTab(tag_value);
                                        }
                                    } else if (tag_value == "History") {
                                        if (clientList != null
                                                && clientList.size() > 1) {

                                            mActivity
                                                    .startActivityForResult(
                                                            new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra(
                                                                    "Screen Type", "History"), 1002);
                                        } else {
                                            changeTab(tag_value);
                                        }
                                    } else if (tag_value == "Timesheet") {
                                        if (clientList != null
                                                && clientList.size() > 1) {

                                            mActivity
                                                    .startActivityForResult(
                                                            new Intent(mActivity, ClientsList.class).putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) clientList).putExtra(
                                                                    "Screen Type", "Timesheet"), 1003);
                                        } else {
                                            changeTab(tag_value);
                                        }
                                    } else {
                                        changeTab(tag_value);
                                    }
                                    dialog.cancel();
                                }
                            })
                    .setNegativeButton(
                            mActivity.getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // The TabHost has already moved to the tapped tab, so its
                                    // selection has to be moved back explicitly to match the
                                    // fragment still shown.
                                    mTabHost.setCurrentTab(1);
                                    dialog.cancel();
                                }
                            });

            AlertDialog alertDialog_update = alertDialogBuilder.create();
            alertDialog_update.setTitle(mActivity.getResources().getString(
                    R.string.warning));
            alertDialog_update.show();
        }

        /**
         * Per-tab record: the tag, the fragment class and args used for lazy creation in
         * changeTab, and the fragment once created or found.
         */
        static final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;
            private Fragment fragment;

            TabInfo(final String _tag, final Class<?> _class,
                    final Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        /**
         * Supplies zero-size placeholder views, because the visible content of every tab is the
         * fragment placed in the shared container.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            DummyTabFactory(final Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(final String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }
    }

}
