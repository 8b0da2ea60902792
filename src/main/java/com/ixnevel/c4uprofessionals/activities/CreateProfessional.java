/*
 * Runs the screen that creates a professional record for a client, using the instance from
 * ProfessionalJsonLocator.getInstance() as shared state for the chosen client, the entered contact
 * and personal details, and the contact-type and designation lookup lists. On start it records the
 * client passed in the intent and, if one was passed, loads the lookup lists with
 * getAppProfDetailApi. It then shows two rows that open the detail screens with request code 1000.
 * When those screens return with a refresh flag, onActivityResult updates the hint text, the row
 * colours and the save button from which details are now set. Save builds one JSON payload with
 * creatJSon and posts it through saveProfDetailsApi, which clears the entered details on success.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.ClientOld;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;
import com.ixnevel.c4uprofessionals.utility.ProfessionalJsonLocator;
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

/**
 * Also implements AsyncTaskCompleteListener, whose onTaskComplete handles JSON string results
 * tagged 1000 (lookup lists) and 1001 (save), in parallel with the Retrofit callbacks below.
 */
public class CreateProfessional extends SlidingFragmentActivity implements WebServiceJsonInterface ,View.OnClickListener, AdapterView.OnItemClickListener, AsyncTaskCompleteListener<String> {

    /**
     * Alpha animation played on the instruction text each time its message changes.
     */
    private Animation animAlpha;
    private ListView list;
    private CustomAdapter adapter;
    /**
     * Exactly two rows are added in onCreate, Personal Details at position 0 and Phone Details at
     * position 1; CustomAdapter colours rows by these positions.
     */
    private List<ClientOld> listItems;
    /**
     * Shared state read and written here; it keeps the client, both detail objects and both lookup
     * lists.
     */
    private ProfessionalJsonLocator professionalJsonLocator;
    /**
     * Client taken from the "selected_item" extra; it stays null when no such extra was passed,
     * and then no lookup request is made.
     */
    private Client client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creaet_prof);
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        professionalJsonLocator = ProfessionalJsonLocator.getInstance();
        LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
        findViewById(R.id.actionBarMenu).setVisibility(View.VISIBLE);
        // The incoming client replaces the stored one, so creatJSon later reads this client's id
        // and name from the locator.
        if (getIntent().getParcelableExtra("selected_item") != null) {
            client = getIntent().getParcelableExtra("selected_item");
            // When a different client id comes in, details and lookup lists left over from the
            // previous client are dropped so they are not sent under the new client; the same
            // client keeps whatever was entered before.
            if (professionalJsonLocator.getClientInfo() != null && !client.getClientId().equals(professionalJsonLocator.getClientInfo().getClientId())) {
                professionalJsonLocator.setContactDetails(null);
                professionalJsonLocator.getContacttypeList().clear();
                professionalJsonLocator.setPersonalDetails(null);
                professionalJsonLocator.getDesignationList().clear();
            }
            professionalJsonLocator.setClientInfo(client);
        }

        FontableTextView leftNav = (FontableTextView) findViewById(R.id.left_nav);
        FontableTextView refreshIcon = (FontableTextView) findViewById(R.id.lock);
        FontableTextView tvClientName = (FontableTextView) findViewById(R.id.client_name);
        if (client != null) {
            if (client.getClientNAme() != null) {
                tvClientName.setText(client.getClientNAme());
            }
        }
        // A "direct" launch shows the menu icon and the left button toggles the sliding menu;
        // otherwise it shows a back icon and the button finishes the activity (see onClick).
        if (getIntent().getBooleanExtra("direct", false)) {
            leftNav.setText(getResources().getString(R.string.left_nav_icon));
        } else {
            leftNav.setText(getResources().getString(R.string.back_button));
        }
        RelativeLayout leftSideNav = (RelativeLayout) findViewById(R.id.left_side_navigation);
        leftSideNav.setOnClickListener(this);
        // The lock view is hidden here, but onClick still routes it to the same save path as
        // done_button.
        refreshIcon.setVisibility(View.GONE);
        refreshIcon.setText(getResources().getString(R.string.refresh_icon));
        // Save stays hidden until both contact and personal details are present, which only the
        // third branch below checks.
        findViewById(R.id.done_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.done_button).setOnClickListener(this);
        ((FontableTextView) findViewById(R.id.done_button)).setText(getResources().getString(R.string.save));
        ((FontableTextView) findViewById(R.id.title1)).setText(getResources().getString(R.string.create_professional));
        FontableTextView instText = (FontableTextView) findViewById(R.id.inst);
        // Picks a hint from which details already exist: contact only asks for personal details,
        // personal only asks for phone details, both show Save; with neither set the hint is left
        // as the layout defines it.
        if (professionalJsonLocator.getContactDetails() != null && professionalJsonLocator.getPersonalDetails() == null) {
            // Each branch makes the view invisible and then visible before starting the fade
            // animation so the hint reappears through the animation.
            instText.setText("Tap  Personal Details to enter mandatory information require to create professional");
            instText.setVisibility(View.INVISIBLE);
            instText.setTextColor(getResources().getColor(R.color.tick_mark_color));
            instText.setVisibility(View.VISIBLE);
            instText.startAnimation(animAlpha);
        } else if (professionalJsonLocator.getContactDetails() == null && professionalJsonLocator.getPersonalDetails() != null) {
            instText.setText("Tap Phone Details to enter mandatory information require to create professional");
            instText.setVisibility(View.INVISIBLE);
            instText.setTextColor(getResources().getColor(R.color.tick_mark_color));
            instText.setVisibility(View.VISIBLE);
            instText.startAnimation(animAlpha);
        } else if (professionalJsonLocator.getContactDetails() != null && professionalJsonLocator.getPersonalDetails() != null) {
            findViewById(R.id.done_button).setVisibility(View.VISIBLE);
            instText.setText("Tap save to confirm changes");
            instText.setVisibility(View.INVISIBLE);
            instText.setTextColor(getResources().getColor(R.color.tick_mark_color));
            instText.setVisibility(View.VISIBLE);
            instText.startAnimation(animAlpha);
        }
        Map<String, String> request = new HashMap<String, String>();
        // Lookup lists are only fetched for a known client and only when WebServiceHelper reports
        // a connection; otherwise a toast is shown and the lists keep their current contents.
        if (client != null) {
            if (WebServiceHelper.checkInternetConnection(this)) {
                getAppProfDetailApi();
            } else {
                C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
            }
        }
        // ClientOld is used only as a label holder here; the second constructor argument is left
        // empty and only the name is read back.
        listItems = new ArrayList<ClientOld>();
        listItems.add(new ClientOld(getResources().getString(R.string.personal_details), ""));
        listItems.add(new ClientOld(getResources().getString(R.string.phone_Details), ""));
        list = (ListView) findViewById(R.id.listview);
        list.setOnItemClickListener(this);
        adapter = new CustomAdapter(this, listItems);
        list.setAdapter(adapter);
        list.setItemsCanFocus(false);

    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
        // Rows are matched by their label string, not by position, so the two branches depend on
        // the same string resources used to build listItems.
        String name = listItems.get(i).getClientNAme();
        if (name.equals(getResources().getString(R.string.personal_details))) {
            Intent intent = new Intent(this, PersonalDetailProfessional.class);
            intent.putExtra("selection_Type", "Request Personnel");
            // Both detail screens share request code 1000, so onActivityResult handles them in one
            // branch and refreshes from the locator state rather than from which screen returned.
            startActivityForResult(intent, 1000);
        } else if (name.equals(getResources().getString(R.string.phone_Details))) {
            Intent intent = new Intent(this, PhoneDetailsProfessional.class);
            intent.putExtra("selection_Type", "Restrict Personnel");
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_button:
            case R.id.lock:
                Map<String, String> map = new HashMap<String, String>();
                // The server receives a single form field, ProfDtl, holding the whole JSON array
                // as text.
                map.put("ProfDtl", creatJSon().toString());
                saveProfDetailsApi(map);
                break;
            case R.id.left_side_navigation:
                if (getIntent().getBooleanExtra("direct", false)) {
                    toggle();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Expects a JSON object with an integer Status; 0 means success and any other value shows the
     * Message field as a toast. A missing key or unparsable result only prints the JSONException.
     */
    @Override
    public void onTaskComplete(String result, int calledWebservice) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("Status") == 0) {
                // Lookup result: the contact-type list is built from the ContDtl field and the
                // designation list from the PhoneType field, the same field mapping
                // getAppProfDetailApi uses.
                if (calledWebservice == 1000) {
                    String phoneType = json.getString("ContDtl");
                    String DesName = json.getString("PhoneType");
                    // An empty or null field still leaves a one-item list holding only the
                    // placeholder, so spinners that read these lists always have a first entry.
                    if (phoneType != null && !phoneType.equals("")) {
                        getphnTypeList(phoneType);
                    } else {
                        professionalJsonLocator.getContacttypeList().clear();
                        professionalJsonLocator.getContacttypeList().add(new Expertise("", "Select Contact Type"));
                    }
                    if (DesName != null && !DesName.equals("")) {
                        getDesignationList(DesName);
                    } else {
                        professionalJsonLocator.getDesignationList().clear();
                        professionalJsonLocator.getDesignationList().add(new Expertise("", "Select Designation"));
                    }
                    if (listItems != null) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new CustomAdapter(this, listItems);
                            list.setAdapter(adapter);
                            list.setItemsCanFocus(false);
                        }
                        // listItems is filled with two rows in onCreate, so this hiding branch
                        // only runs if the list was emptied elsewhere.
                        if (listItems.size() == 0) {
                            findViewById(R.id.inst).setVisibility(View.GONE);
                            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
                            ((FontableTextView) findViewById(R.id.bottom_bar_text)).setVisibility(View.GONE);
                        }
                    }
                } else if (calledWebservice == 1001) {
                    C4UProfessionalsHelper.showAlert(CreateProfessional.this, true, false, 
                    		"You have successfully created another professional's record in our System. App Login Credentials has been sent to the Registered Email.", 
                    		getResources().getString(R.string.success_title),null);
                    findViewById(R.id.done_button).setVisibility(View.INVISIBLE);
                    findViewById(R.id.inst).clearAnimation();
                    findViewById(R.id.inst).setVisibility(View.GONE);
                    clearData();
                }

            } else {
                C4UProfessionalsHelper.showToast(CreateProfessional.this, json.getString("Message"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Clears only the two detail objects; client info and the lookup lists are kept, so another
     * professional can be entered for the same client without a new lookup.
     */
    private void clearData() {
        professionalJsonLocator.setContactDetails(null);
        professionalJsonLocator.setPersonalDetails(null);
    }

    /**
     * Rebuilds the contact-type list: placeholder first with an empty id, then one Expertise per
     * array element. For an array of two objects the list ends with three items, the placeholder
     * at index 0.
     */
    protected void getphnTypeList(String phoneType) {
        professionalJsonLocator.getContacttypeList().clear();
        professionalJsonLocator.getContacttypeList().add(new Expertise("", "Select Contact Type"));
        String plan_name, plan_id;
        try {
            JSONArray jsonarray = new JSONArray(phoneType);
            for (int i = 0; i < jsonarray.length(); i++) {
                // Each element is read as a string and parsed again into a JSONObject, which works
                // for elements that are objects or JSON text.
                String plans = jsonarray.getString(i);
                JSONObject planObject = new JSONObject(plans);
                plan_id = planObject.getString("PTypeId");
                plan_name = planObject.getString("PTypeDesc");
                professionalJsonLocator.getContacttypeList().add(new Expertise(plan_id, plan_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getphnTypeList for designations: placeholder with an empty id at index 0,
     * then DesID/DesName pairs in array order.
     */
    protected void getDesignationList(String DesName) {
        professionalJsonLocator.getDesignationList().clear();
        professionalJsonLocator.getDesignationList().add(new Expertise("", "Select Designation"));
        String plan_name, plan_id;
        try {
            JSONArray jsonarray = new JSONArray(DesName);
            for (int i = 0; i < jsonarray.length(); i++) {
                String plans = jsonarray.getString(i);
                JSONObject planObject = new JSONObject(plans);
                plan_id = planObject.getString("DesID");
                plan_name = planObject.getString("DesName");
                professionalJsonLocator.getDesignationList().add(new Expertise(plan_id, plan_name));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the navigation menu's current selection and clears the client held by
        // PersonnelJSonLocator; the ProfessionalJsonLocator state is kept for the next visit.
        LeftNavigationMenuFragment.currentsel = "";
        PersonnelJSonLocator.getInstance().setClientInfo(null);
    }


    /**
     * Row adapter over listItems that recolours labels to show which section is still missing.
     */
    private class CustomAdapter extends ArrayAdapter<ClientOld> {
        private Context context;
        private List<ClientOld> optionList;

        public CustomAdapter(Context context, List<ClientOld> todoNotesList) {
            super(context, R.layout.row_layout_2, todoNotesList);
            this.optionList = todoNotesList;
            this.context = context;

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Reuses a recycled row when given one; because colours are only set when details
            // exist, a recycled row with neither detail set keeps its previous colour.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_layout, parent, false);
            }

            TextView labelTextView = (TextView) convertView.findViewById(R.id.text1);
            TextView labelTextView1 = (TextView) convertView.findViewById(R.id.text2);
            // Only the first text view is used; the second is hidden on every row.
            labelTextView1.setVisibility(View.GONE);
            labelTextView.setText(optionList.get(position).getClientNAme());
            // Colour rules, applied in order so later ones win: contact only makes row 0 (Personal
            // Details) red and row 1 black; personal only makes row 1 (Phone Details) red and row
            // 0 black; with both set every row is black.
            if (professionalJsonLocator.getContactDetails() != null) {
                if (position == 0) {
                    labelTextView.setTextColor(getResources().getColor(
                            R.color.buttons_with_red_color));
                } else {
                    labelTextView.setTextColor(getResources().getColor(
                            R.color.text_black_color));
                }
            }
            if (professionalJsonLocator.getPersonalDetails() != null) {
                if (position == 1) {
                    labelTextView.setTextColor(getResources().getColor(
                            R.color.buttons_with_red_color));
                } else {
                    labelTextView.setTextColor(getResources().getColor(
                            R.color.text_black_color));
                }
            }
            if (professionalJsonLocator.getContactDetails() != null && professionalJsonLocator.getPersonalDetails() != null) {
                labelTextView.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns with request code 1000 and a true "refresh" extra update the
        // screen; cancelled returns leave the hint, colours and Save button as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data.getBooleanExtra("refresh", false)) {
                        FontableTextView instText = (FontableTextView) findViewById(R.id.inst);
                        // Same three-way hint choice as onCreate, but each branch also calls
                        // notifyDataSetChanged so getView recolours the rows for the new state.
                        if (professionalJsonLocator.getContactDetails() != null && professionalJsonLocator.getPersonalDetails() == null) {
                            adapter.notifyDataSetChanged();
                            instText.setText("Tap  Personal Details to enter mandatory information required to create professional");
                            instText.setVisibility(View.INVISIBLE);
                            instText.setTextColor(getResources().getColor(R.color.tick_mark_color));
                            instText.setVisibility(View.VISIBLE);
                            instText.startAnimation(animAlpha);
                        } else if (professionalJsonLocator.getContactDetails() == null && professionalJsonLocator.getPersonalDetails() != null) {
                            instText.setText("Tap Contact Details to enter mandatory information required to create professional");
                            instText.setVisibility(View.INVISIBLE);
                            instText.setTextColor(getResources().getColor(R.color.tick_mark_color));
                            instText.setVisibility(View.VISIBLE);
                            instText.startAnimation(animAlpha);
                            adapter.notifyDataSetChanged();
                        } else if (professionalJsonLocator.getContactDetails() != null && professionalJsonLocator.getPersonalDetails() != null) {
                            // Save appears only in this branch; no branch hides it again, so it
                            // stays visible until a successful save hides it.
                            findViewById(R.id.done_button).setVisibility(View.VISIBLE);
                            instText.setText("Tap save to confirm changes");
                            instText.setVisibility(View.INVISIBLE);
                            instText.setTextColor(getResources().getColor(R.color.tick_mark_color));
                            instText.setVisibility(View.VISIBLE);
                            instText.startAnimation(animAlpha);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With neither detail set only the row colours are refreshed and the
                            // hint is left unchanged.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a one-element array holding the professional payload. It needs contact details,
     * personal details and client info in the locator; if any of them is null, the exception is
     * caught before the object is added and an empty array is returned.
     */
    protected JSONArray creatJSon() {
        JSONArray jarray = new JSONArray();
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // Profid comes from the private preference file and falls back to an empty string when
            // no id is stored.
            obj.put("Profid", getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getString("PROFESSIONAL_ID", ""));
            obj.put("ContactNumber", C4UProfessionalsHelper.ISnull(professionalJsonLocator.getContactDetails().getPhn()));
            obj.put("Preference", professionalJsonLocator.getContactDetails().getContactPref());
            obj.put("EarlyTime", C4UProfessionalsHelper.ISnull(professionalJsonLocator.getContactDetails().getEarlyTime()));
            obj.put("LateTime", C4UProfessionalsHelper.ISnull(professionalJsonLocator.getContactDetails().getLateTime()));
            obj.put("SMS", professionalJsonLocator.getContactDetails().getSms());
            obj.put("Email", C4UProfessionalsHelper.ISnull(professionalJsonLocator.getPersonalDetails().getEmail()));
            obj.put("ContactType", professionalJsonLocator.getContactDetails().getPhoneType());
            obj.put("LastName", C4UProfessionalsHelper.ISnull(professionalJsonLocator.getPersonalDetails().getLastName()));
            obj.put("PrefName", C4UProfessionalsHelper.ISnull(professionalJsonLocator.getPersonalDetails().getPreferredName()));
            obj.put("Gender", professionalJsonLocator.getPersonalDetails().getGender());
            obj.put("FirstName", professionalJsonLocator.getPersonalDetails().getFirstName());
            obj.put("ClientId", professionalJsonLocator.getClientInfo().getClientId());
            obj.put("ClientName", professionalJsonLocator.getClientInfo().getClientNAme());
            obj.put("Designation", professionalJsonLocator.getPersonalDetails().getDesignationID());
            // Qualification is always sent as an empty string.
            obj.put("Qualification", "");
            jarray.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jarray;
    }

     /**
      * Fetches the lookup lists with Retrofit against appServiceLink plus a trailing slash. A
      * progress dialog is shown first and cancelled on every response path and on failure.
      */
     private void getAppProfDetailApi() {
   	  final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(CreateProfessional.this,
   				getResources().getString(R.string.loading_dialog));
   		progressDialog.show();
        // enqueue runs the request asynchronously, and on Android Retrofit delivers these
        // callbacks on the main thread, so the views and adapter can be touched directly.
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").getAppProfDetailApi();
        
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
     		 @Override
     		 public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
     			if(response.code() == 200){
     				try{				
     			 		// Only the first element of the response body is read; a null body or an
     			 		// empty list throws and ends in the generic error toast below.
     			 		int status = response.body().get(0).getStatus();
     			 		// This status value sends the user to the message activity with the
     			 		// server's message and title instead of showing a toast.
     			 		if(status==FileConstants.MESSAGE_ACTIVITY_CONSTANT){
     			 			String errmessage = response.body().get(0).getMessage();
     						String errmessagebold = response.body().get(0).getTitle();
     		    			C4UProfessionalsHelper.loadMessageActivity(CreateProfessional.this,errmessage,errmessagebold);
     		    		}else if(status==0){
     						// Same field mapping and list rebuild as the 1000 branch of
     						// onTaskComplete: ContDtl feeds contact types and PhoneType feeds
     						// designations.
     						String phoneType = response.body().get(0).getContDtl();
     				        String DesName = response.body().get(0).getPhoneType();
     				        if (phoneType != null && !phoneType.equals("")) {
     				            getphnTypeList(phoneType);
     				        } else {
     				            professionalJsonLocator.getContacttypeList().clear();
     				            professionalJsonLocator.getContacttypeList().add(new Expertise("", "Select Contact Type"));
     				        }
     				        if (DesName != null && !DesName.equals("")) {
     				            getDesignationList(DesName);
     				        } else {
     				            professionalJsonLocator.getDesignationList().clear();
     				            professionalJsonLocator.getDesignationList().add(new Expertise("", "Select Designation"));
     				        }
     				        if (listItems != null) {
     				            if (adapter != null) {
     				                // Refreshing the adapter is enough because the lookup lists
     				                // live in the locator, not in listItems; the rows themselves
     				                // do not change.
     				                adapter.notifyDataSetChanged();
     				            } else {
     				                adapter = new CustomAdapter(CreateProfessional.this, listItems);
     				                list.setAdapter(adapter);
     				                list.setItemsCanFocus(false);
     				            }
     				            if (listItems.size() == 0) {
     				                findViewById(R.id.inst).setVisibility(View.GONE);
     				                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
     				                ((FontableTextView) findViewById(R.id.bottom_bar_text)).setVisibility(View.GONE);
     				            }
     				        }

     		    			
     		    		}else{
     						String errmessage = response.body().get(0).getMessage();
     		    			C4UProfessionalsHelper.showToast(CreateProfessional.this,errmessage);
     		    		}
     			 	}catch(Exception ex){ex.printStackTrace();C4UProfessionalsHelper.showToast(CreateProfessional.this,getString(R.string.something_went_wrong));}
     			}else{
     				// Any non-200 HTTP code is reported as a server connection error; the body is
     				// not read.
     				C4UProfessionalsHelper.showToast(CreateProfessional.this,getString(R.string.server_connection_error));
     			}
     			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
     		 }

     		@Override
     		 public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
     			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);		
     			 // onFailure covers transport errors such as no network or a timeout, so it shows
     			 // the internet error text rather than a server one.
     			 C4UProfessionalsHelper.showToast(CreateProfessional.this,getString(R.string.internet_connection_error));
     		 }
     	});
     	
   }
     
     /**
      * Posts the payload map to the save endpoint with the same status handling as
      * getAppProfDetailApi; on status 0 it shows the success alert and resets the form.
      */
     private void saveProfDetailsApi(Map<String, String> params) {
   	  final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(CreateProfessional.this,
   				getResources().getString(R.string.loading_dialog));
   		progressDialog.show();
   		// Null entries are removed from the map before it is passed to the Retrofit call.
   		C4UProfessionalsHelper.removeNullFromMap(params);
        Call<ArrayList<CommonDataModel>> call = RetroClient.getApiService(SplashActivity.appServiceLink + "/").saveProfDetailsApi(params);
        
        call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
     		 @Override
     		 public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
     			if(response.code() == 200){
     				try{				
     			 		int status = response.body().get(0).getStatus();
     			 		if(status==FileConstants.MESSAGE_ACTIVITY_CONSTANT){
     			 			String errmessage = response.body().get(0).getMessage();
     						String errmessagebold = response.body().get(0).getTitle();
     		    			C4UProfessionalsHelper.loadMessageActivity(CreateProfessional.this,errmessage,errmessagebold);
     		    		}else if(status==0){
     		    			// The success path mirrors the 1001 branch of onTaskComplete, so both
     		    			// save routes leave the screen in the same state.
     		    			C4UProfessionalsHelper.showAlert(CreateProfessional.this, true, false, 
     		    		            "You have successfully created another professional's record in our System. App Login Credentials has been sent to the Registered Email.",
     		    		            getResources().getString(R.string.success_title),null);
     		                    findViewById(R.id.done_button).setVisibility(View.INVISIBLE);
     		                    findViewById(R.id.inst).clearAnimation();
     		                    findViewById(R.id.inst).setVisibility(View.GONE);
     		                    // After clearing, both details are null, so a later onCreate or
     		                    // refresh shows neither hint and leaves Save hidden until both
     		                    // sections are filled in again.
     		                    clearData();
     		    			
     		    		}else{
     						String errmessage = response.body().get(0).getMessage();
     		    			C4UProfessionalsHelper.showToast(CreateProfessional.this,errmessage);
     		    		}
     			 	}catch(Exception ex){ex.printStackTrace();C4UProfessionalsHelper.showToast(CreateProfessional.this,getString(R.string.something_went_wrong));}
     			}else{
     				// Non-200 replies leave the entered details in place, so the user can press
     				// Save again without re-entering them.
     				C4UProfessionalsHelper.showToast(CreateProfessional.this,getString(R.string.server_connection_error));
     			}
     			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
     		 }

     		@Override
     		 public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
     			// The dialog is cancelled before the toast so the message is not shown behind the
     			// progress dialog.
     			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);		
     			 C4UProfessionalsHelper.showToast(CreateProfessional.this,getString(R.string.internet_connection_error));
     		 }
     	});
     	
   }
}
