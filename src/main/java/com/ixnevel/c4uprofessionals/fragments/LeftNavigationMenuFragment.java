/*
 * Builds the app's sliding left menu. onCreateView inflates the menu layout, binds each entry row
 * and gives it a click listener that navigates through LeftNavigationMenuHelper. Selection is kept
 * in the static fields currentsel and activity, which outlive any single fragment instance.
 * Clicking the entry that is already selected only slides the menu away to show content. A new
 * choice clears every row's highlight, records the new label and target class, and calls the
 * helper. setSelectedBackground repaints the row that matches currentsel once the host activity is
 * created, and entries that depend on clients first parse the cached client JSON through
 * getClientsList and route by how many clients it holds.
 */
package com.ixnevel.c4uprofessionals.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.BlogsActivity;
import com.ixnevel.c4uprofessionals.activities.ClientNotesActivity;
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.ContactDetailsScreen;
import com.ixnevel.c4uprofessionals.activities.CreateProfessional;
import com.ixnevel.c4uprofessionals.activities.FeedbackActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUSFacebookActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUSInstagramActivity;
import com.ixnevel.c4uprofessionals.activities.FollowUsYoutubeActivity;
import com.ixnevel.c4uprofessionals.activities.HelpAndSupportCenterActivity;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.PersonalDetailsActivity;
import com.ixnevel.c4uprofessionals.activities.RequestAndRestriction;
import com.ixnevel.c4uprofessionals.activities.ResetPasswordActivity;
import com.ixnevel.c4uprofessionals.activities.SettingsActivity;
import com.ixnevel.c4uprofessionals.activities.SlidingFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.TermsAndPoliciesActivity;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the host to be a SlidingFragmentActivity: every repeat-click branch and the catch in
 * onCreateView cast getActivity() to it, so any other host throws ClassCastException on those
 * paths.
 */
public class LeftNavigationMenuFragment extends Fragment implements WebServiceJsonInterface {

    /**
     * These row views are assigned only in onCreateView and stay null until then, yet
     * resetSelectedBackground and setSelectedBackground dereference all of them, so neither may
     * run before the view is created.
     */
    private RelativeLayout rlPersonalDetails, rlContactDetails, rlNotes, timesheet, rlFollowOnBlogs,
            rlFollowOnFacebook, rlFollowOnYoutube, rlFollowOnInstagram, rlDashboard, professional;
    private RelativeLayout rlTermsAndPolicies, rlHelpAndSupportCenter, rlFeedback, rlResetPassword;
    private RelativeLayout rlSettings;
    /**
     * Holds the label of the selected entry; these exact strings are compared in each listener and
     * matched by the switch in setSelectedBackground, so a label must be spelled the same in both
     * places, including the trailing space in "Terms & Policies ". The initial "" matches no case,
     * so no row is highlighted at first, and because the field is static a rebuilt menu fragment
     * restores the last highlight.
     */
    public static String currentsel = "";
    /**
     * Target class recorded by each navigating click just before the helper call; it is public and
     * static, so code outside this class can read it after the call, and neither the logout entry
     * nor a repeat click changes it.
     */
    public static Class activity;


    /**
     * onActivityCreated runs after onCreateView, so the row fields are bound here; only the row
     * for the current label gets the highlight, and the other rows keep whatever background the
     * layout gives them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setSelectedBackground(currentsel);
    }

    /**
     * Only forwards to the superclass and adds no behaviour of its own.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.slider_menu, container, false);

        // The try covers only view binding and listener registration; exceptions thrown later
        // inside a listener, at click time, are not caught by this block.
        try {


            // Logout is kept in a local variable because, unlike the fields, it is never
            // highlighted or reset.
            RelativeLayout rlLogout = (RelativeLayout) view.findViewById(R.id.rlLogout);
            rlPersonalDetails = (RelativeLayout) view.findViewById(R.id.rlPersonalDetails);
            rlContactDetails = (RelativeLayout) view.findViewById(R.id.rlContactDetails);
            rlNotes = (RelativeLayout) view.findViewById(R.id.rlNotes);
            timesheet = (RelativeLayout) view.findViewById(R.id.timesheet);
            rlSettings = (RelativeLayout) view.findViewById(R.id.rlSettings);
            professional = (RelativeLayout) view.findViewById(R.id.create_professional_layout);


            // Every simple entry follows this order: clear all highlights, store the new label,
            // store the target class, then call the helper. The reset must come before the label
            // changes so that the previous highlight is cleared, and the else branch only closes
            // the menu when the entry is already selected.
            rlSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Settings")) {
                        resetSelectedBackground();
                        currentsel = "Settings";
                        activity = SettingsActivity.class;
                        // The helper receives only the host activity, so the static activity field
                        // has to be assigned on the line before this call.
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            rlLogout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // "Log Out" has no case in setSelectedBackground, so a menu rebuilt after
                    // logout highlights nothing; this handler also leaves the highlights and the
                    // activity field untouched.
                    currentsel = "Log Out";
                    // requireActivity throws IllegalStateException if the fragment has been
                    // detached from its activity by the time of the click.
                    new MainFragmentActivity().logOutProfessionalApi(requireActivity());
                }
            });


            rlPersonalDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Personal_Details_Screen")) {
                        resetSelectedBackground();
                        currentsel = "Personal_Details_Screen";
                        activity = PersonalDetailsActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            rlContactDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Contact_Details_Screen")) {
                        resetSelectedBackground();
                        currentsel = "Contact_Details_Screen";
                        activity = ContactDetailsScreen.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            // This row is bound to the field named timesheet but drives the "Request And
            // Restriction" entry, and it is highlighted under that label.
            timesheet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Request And Restriction")) {
                        // Missing preference data falls back to "", which getClientsList turns
                        // into an empty list, so the size checks below do nothing.
                        // Objects.requireNonNull throws if the fragment is no longer attached.
                        List<Client> clientList = getClientsList(Objects.requireNonNull(getActivity()).getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("CLIENTS_JSON_PREFERNCE", ""));
                        // With two or more clients the user must pick one first: for example,
                        // three stored clients lead to ClientsList with flag true, a null client
                        // and the screen title. The cast holds because getClientsList builds an
                        // ArrayList.
                        if (clientList != null && clientList.size() > 1) {

                            resetSelectedBackground();
                            currentsel = "Request And Restriction";
                            activity = ClientsList.class;
                            LeftNavigationMenuHelper.newLeftNavigationActionWithPutExtra(getActivity(), true, (ArrayList<Client>) clientList, null, getResources().getString(R.string.request_and_restriction));
                        } else if (clientList != null) {
                            if (clientList != null && clientList.size() > 0) {

                                resetSelectedBackground();
                                currentsel = "Request And Restriction";
                                activity = RequestAndRestriction.class;
                                LeftNavigationMenuHelper.newLeftNavigationActionWithPutExtra(getActivity(), false, (ArrayList<Client>) clientList, clientList.get(0), getResources().getString(R.string.request_and_restriction));
                            }
                        }


                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            // Uses the same client-count routing as the request entry: a picker for two or more
            // clients, CreateProfessional directly for one, and nothing for none.
            professional.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Create_Professional")) {

                        // Reads the same shared preference file and key as the other
                        // client-dependent entries, so all of them see the same cached client
                        // list.
                        List<Client> clientList = getClientsList(Objects.requireNonNull(getActivity()).getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("CLIENTS_JSON_PREFERNCE", ""));
                        if (clientList != null && clientList.size() > 1) {

                            resetSelectedBackground();
                            currentsel = "Create_Professional";
                            activity = ClientsList.class;
                            LeftNavigationMenuHelper.newLeftNavigationActionWithPutExtra(getActivity(), true, (ArrayList<Client>) clientList, null, getResources().getString(R.string.create_professional));
                        } else if (clientList != null) {
                            if (clientList != null && clientList.size() > 0) {

                                resetSelectedBackground();
                                currentsel = "Create_Professional";
                                activity = CreateProfessional.class;
                                LeftNavigationMenuHelper.newLeftNavigationActionWithPutExtra(getActivity(), false, (ArrayList<Client>) clientList, clientList.get(0), getResources().getString(R.string.create_professional));
                            }
                        }


                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            // Uses the same client-count routing: ClientsList for two or more clients,
            // ClientNotesActivity with the single client for one, and no action for none.
            rlNotes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Client_Notes_Screen")) {
                        List<Client> clientList = getClientsList(Objects.requireNonNull(getActivity()).getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("CLIENTS_JSON_PREFERNCE", ""));
                        if (clientList != null && clientList.size() > 1) {

                            resetSelectedBackground();
                            currentsel = "Client_Notes_Screen";
                            activity = ClientsList.class;
                            LeftNavigationMenuHelper.newLeftNavigationActionWithPutExtra(getActivity(), true, (ArrayList<Client>) clientList, null, getResources().getString(R.string.client_notes));
                        } else if (clientList != null) {
                            if (clientList != null && clientList.size() > 0) {

                                resetSelectedBackground();
                                currentsel = "Client_Notes_Screen";
                                activity = ClientNotesActivity.class;
                                LeftNavigationMenuHelper.newLeftNavigationActionWithPutExtra(getActivity(), false, (ArrayList<Client>) clientList, clientList.get(0), getResources().getString(R.string.client_notes));
                            }
                        }


                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            // From this point on, each row is bound just before its listener is attached; if a
            // lookup throws, the catch stops wiring and the remaining fields stay null.
            rlDashboard = (RelativeLayout) view.findViewById(R.id.rlDashboard);
            rlDashboard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The label comparison is case-sensitive, so "DASHBOARD" must stay in upper
                    // case to match its case in setSelectedBackground.
                    if (!currentsel.equals("DASHBOARD")) {
                        resetSelectedBackground();
                        currentsel = "DASHBOARD";
                        activity = MainFragmentActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            rlFollowOnFacebook = (RelativeLayout) view.findViewById(R.id.rlFollowFacebook);
            rlFollowOnFacebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The labels stored from here down double as keys in setSelectedBackground, so
                    // renaming one requires changing its case there too.
                    if (!currentsel.equals("Follow us on Facebook")) {
                        resetSelectedBackground();
                        currentsel = "Follow us on Facebook";
                        activity = FollowUSFacebookActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            rlFollowOnYoutube = (RelativeLayout) view.findViewById(R.id.rlFollowYoutube);
            rlFollowOnYoutube.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Follow us on Youtube")) {
                        resetSelectedBackground();
                        currentsel = "Follow us on Youtube";
                        activity = FollowUsYoutubeActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            rlFollowOnInstagram = (RelativeLayout) view.findViewById(R.id.rlFollowInstagram);
            rlFollowOnInstagram.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Follow us on Instagram")) {
                        resetSelectedBackground();
                        currentsel = "Follow us on Instagram";
                        activity = FollowUSInstagramActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });

            rlFollowOnBlogs = (RelativeLayout) view.findViewById(R.id.rlBlogs);
            rlFollowOnBlogs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Blogs")) {
                        resetSelectedBackground();
                        currentsel = "Blogs";
                        activity = BlogsActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            rlTermsAndPolicies = (RelativeLayout) view.findViewById(R.id.rlTermsPolicies);
            rlTermsAndPolicies.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The trailing space is part of the label; the switch case in
                    // setSelectedBackground carries the same space, so removing it in only one
                    // place breaks the highlight.
                    if (!currentsel.equals("Terms & Policies ")) {
                        resetSelectedBackground();
                        currentsel = "Terms & Policies ";
                        activity = TermsAndPoliciesActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            rlHelpAndSupportCenter = (RelativeLayout) view.findViewById(R.id.rlHelpCenter);
            rlHelpAndSupportCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Help & Support Center")) {
                        resetSelectedBackground();
                        currentsel = "Help & Support Center";
                        activity = HelpAndSupportCenterActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            rlFeedback = (RelativeLayout) view.findViewById(R.id.rlFeedback);
            rlFeedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Feedback")) {
                        resetSelectedBackground();
                        currentsel = "Feedback";
                        activity = FeedbackActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


            // The row id names a change-password layout, while the label stored is "Change
            // Password" and the target is ResetPasswordActivity.
            rlResetPassword = (RelativeLayout) view.findViewById(R.id.rlChangePassword);
            rlResetPassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!currentsel.equals("Change Password")) {
                        resetSelectedBackground();
                        currentsel = "Change Password";
                        activity = ResetPasswordActivity.class;
                        LeftNavigationMenuHelper.newLeftNavigationAction(getActivity());
                    } else {
                        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
                    }
                }
            });


        } catch (Exception e) {
            ((SlidingFragmentActivity) getActivity()).getSlidingMenu().showContent();
        }
        // The view is returned even when the catch ran, so some listeners may be missing and some
        // row fields may still be null.
        return view;
    }

    /**
     * Paints all fifteen row fields with the normal background and highlights none; the logout row
     * is not included. Callers apply a highlight afterwards, either in onActivityCreated or
     * through the label restored on the next build.
     */
    public void resetSelectedBackground() {
        rlPersonalDetails.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlDashboard.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlFollowOnFacebook.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlFollowOnYoutube.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlTermsAndPolicies.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlHelpAndSupportCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlFeedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlResetPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlPersonalDetails.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlNotes.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlContactDetails.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        timesheet.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        professional.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlFollowOnInstagram.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));
        rlFollowOnBlogs.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_color));

    }

    /**
     * Highlights only the matching row and clears no others, so stale highlights must be removed
     * with resetSelectedBackground first. An unmatched label such as "" or "Log Out" falls to
     * default and changes nothing, while a null argument throws NullPointerException at the
     * switch.
     */
    public void setSelectedBackground(String currentselected) {
        switch (currentselected) {
            case "DASHBOARD":
                rlDashboard.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Personal_Details_Screen":
                rlPersonalDetails.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Contact_Details_Screen":
                rlContactDetails.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Client_Notes_Screen":
                rlNotes.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Settings":
                rlSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;

            // The request entry's label maps to the timesheet row, which is the view that its
            // click handler is attached to.
            case "Request And Restriction":
                timesheet.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;

            case "Follow us on Facebook":
                rlFollowOnFacebook.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Follow us on Instagram":
                rlFollowOnInstagram.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Follow us on Youtube":
                rlFollowOnYoutube.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Blogs":
                rlFollowOnBlogs.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Terms & Policies ":
                rlTermsAndPolicies.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Help & Support Center":
                rlHelpAndSupportCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Feedback":
                rlFeedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            case "Change Password":
                rlResetPassword.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            // Matches the label set by the professional row's handler, whose view comes from the
            // create_professional_layout id.
            case "Create_Professional":
                professional.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_navigation_menu_currently_selected));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the ArrayList before any parsing, so the result is never null. A JSONException from
     * an empty or malformed string, or from a missing key, is caught and returns whatever entries
     * were added before the failure; for example, an array of three whose second entry lacks
     * "Infection" yields a list holding only the first client.
     */
    protected List<Client> getClientsList(String shareddata) {
        List<Client> clientsList = null;
        try {

            clientsList = new ArrayList<Client>();

            JSONArray rootJsonArray = new JSONArray(shareddata);
            for (int i = 0; i < rootJsonArray.length(); i++) {
                // Each element is read as a string and parsed again, which accepts both nested
                // JSON strings and objects, since getString turns an object into its JSON text.
                String clientJson = rootJsonArray.getString(i);


                JSONObject clientObject = new JSONObject(clientJson);


                String name = clientObject.getString("CLHName");
                String id = clientObject.getString("ClientHID");
                // ServiceLocation arrives as a string and is converted to an int, so "12" becomes
                // 12. A non-numeric value throws NumberFormatException, which the JSONException
                // catch does not handle, so it propagates to the caller.
                int serviceLocation = Integer.parseInt(clientObject.getString("ServiceLocation"));
                String infection = clientObject.getString("Infection");
                String authTimeSheet = clientObject.getString("AuthTimeSheet");
                String authMbrOnline = clientObject.getString("AuthMbrOnline");
                // The constructor arguments follow this order: name, id, service location,
                // infection, time-sheet flag and online flag, matching the keys read above.
                Client client = new Client(name, id, serviceLocation, infection, authTimeSheet, authMbrOnline);
                clientsList.add(client);


            }
        } catch (JSONException e) {
            // After logging the trace, execution falls through to the return, so callers receive
            // the partial list rather than an error.
            e.printStackTrace();
        }
        return clientsList;
    }
}
