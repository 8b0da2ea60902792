/*
 * Shows one client's requested or restricted personnel, depending on the "selection_Type" intent
 * extra, and lets the user view, remove or add entries. getClientReqResApi sends request type "2"
 * for "Request Personnel" or "1" for "Restrict Personnel". From the first element of the response
 * it takes three JSON strings: ReqResDetail fills personnelList, which backs the list adapter, and
 * ReasonDtl and Members are parsed into the shared PersonnelJSonLocator. Removing a row stores its
 * index in pos and sets delete before calling deleteReqResApi, so that the response removes that
 * row locally and then refetches. pos goes back to -1 in a finally block.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.model.Reason;
import com.ixnevel.c4uprofessionals.model.RequestedPErsonnel;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;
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
 * Handles taps on the back, refresh and new-entry views itself and takes raw JSON results through
 * onTaskComplete, which uses the same parsing and removal rules as the Retrofit callbacks.
 */
public class RequestPersonnel extends Activity implements WebServiceJsonInterface, View.OnClickListener,
		AsyncTaskCompleteListener<String> {

	private ListView list;
	/**
	 * This is the same list instance the adapter wraps, so it is cleared and refilled in place and
	 * notifyDataSetChanged is enough to redraw it.
	 */
	private List<RequestedPErsonnel> personnelList;
	private CustomAdapter adapter;
	/**
	 * Singleton that supplies the client id and name and receives the parsed reason and member
	 * lists.
	 */
	private PersonnelJSonLocator personnelListJSonLocator;
	/**
	 * True from the moment a removal is confirmed until its response is handled; a response then
	 * takes the removal branch instead of the reload branch.
	 */
	private boolean delete;
	/**
	 * Index of the row whose arrow was last tapped, or -1 when no removal is pending; a removal is
	 * applied only when 0 <= pos < list size.
	 */
	private  int pos=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_personnel_list);

		// One button serves both modes; its label is set per mode below and later passed on as
		// "Screen Type".
		final FontableButton btnsetNewRest = (FontableButton) findViewById(R.id.set_new_restriction);
		btnsetNewRest.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_blue));
		btnsetNewRest.setOnClickListener(this);
		final FontableTextView tv_client_name = (FontableTextView) findViewById(R.id.client_name);
		// The "lock" view shows a refresh icon and triggers a refetch in onClick.
		final FontableTextView btn_refresh=(FontableTextView) findViewById(R.id.lock);
		btn_refresh.setText(getResources().getString(R.string.refresh_icon));
		btn_refresh.setOnClickListener(this);	
		personnelListJSonLocator = PersonnelJSonLocator.getInstance();
		list = (ListView) findViewById(R.id.listview);
		// The list itself does not take clicks or focus; instead, the row children get their own
		// listeners in getView so the name and the arrow can do different things.
		list.setItemsCanFocus(true);
		list.setFocusable(false);
		list.setClickable(false);
		list.setFocusableInTouchMode(false);
		// Created before any fetch, because the parse methods clear and add into it rather than
		// assign it.
		personnelList = new ArrayList<RequestedPErsonnel>();
		final FontableTextView tv= (FontableTextView) findViewById(R.id.left_nav);
		tv.setText(getResources().getString(R.string.back_button));
		final RelativeLayout leftNav = (RelativeLayout) findViewById(R.id.left_side_navigation);
		leftNav.setOnClickListener(this);
		final FontableTextView title=(FontableTextView) findViewById(R.id.title1);
		final View done=findViewById(R.id.done_button);
		done.setVisibility(View.GONE);
		HashMap<String, String> map = new HashMap<String, String>();
		// Any other or missing extra leaves the title and button text from the layout and fetches
		// nothing.
		if(getIntent().getStringExtra("selection_Type") !=null && 
				getIntent().getStringExtra("selection_Type").equals("Request Personnel")){
			title.setText(getResources().getString(R.string.requested_personnel));
			btnsetNewRest.setText(getResources().getString(R.string.set_new_request));
			// getClientReqResApi reads the client id from the locator, so a fetch is started only
			// when client info exists.
			if(personnelListJSonLocator != null && personnelListJSonLocator.getClientInfo() != null) {
				tv_client_name.setText(personnelListJSonLocator.getClientInfo().getClientNAme());
				if(WebServiceHelper.checkInternetConnection(this)){
					getClientReqResApi("2");
				}else{
					C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
				}
			}
		}else if(getIntent().getStringExtra("selection_Type") != null
				&& getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")){
			title.setText(getResources().getString(R.string.restricted_personnel));
			btnsetNewRest.setText(getResources().getString(R.string.set_new_restriction));
			if(personnelListJSonLocator != null && personnelListJSonLocator.getClientInfo() != null) {
				tv_client_name.setText(personnelListJSonLocator.getClientInfo().getClientNAme());
				if(WebServiceHelper.checkInternetConnection(this)){
					getClientReqResApi("1");
				}else{
					C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
				}
			}
		}
	}

	/**
	 * Same decision path as the Retrofit callbacks, for a raw JSON string: a non-zero Status shows
	 * Message and stops; otherwise delete chooses between reloading the list and removing the
	 * pending row.
	 */
	@Override
	public void onTaskComplete(String response, int taskId) {
		try {
			JSONObject responseObj = new JSONObject(response);
			if(responseObj.getInt("Status") != 0) {
				C4UProfessionalsHelper.showToast(this,responseObj.getString("Message"));
				return;
			}
			// Reload branch: rebuilds personnelList and the locator's reason and member lists from
			// the three nested JSON strings.
			if(!delete){
			final String personnel = responseObj.getString("ReqResDetail");
			final String reason = responseObj.getString("ReasonDtl");
			final String members = responseObj.getString("Members");
			getPreferredPErsonnelData(personnel);
			getReasonList(reason);
			getMemberList(members);
			final FontableTextView empty_tv = (FontableTextView) findViewById(R.id.empty_list);
			if (personnelList != null) {
				empty_tv.setVisibility(View.GONE);
				// The adapter is created on the first successful load and reused afterwards, so
				// the ListView keeps one adapter.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new CustomAdapter(RequestPersonnel.this, personnelList);
					list.setAdapter(adapter);
				}
				// An empty result shows a mode-specific message in place of the list.
				if (personnelList.size() == 0) {
					empty_tv.setVisibility(View.VISIBLE);
					if(getIntent().getStringExtra("selection_Type") != null && 
							getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
						empty_tv.setText("No Personnel Requested.");
					}else{
						empty_tv.setText("No Personnel Restricted.");
					}
				}
			}
			// Returning here keeps the reload branch from falling into the removal code below.
			return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		try{
			// Cleared first, so the refetch started below goes through the reload branch.
			delete=false;
			// Bounds check, for example: with 3 rows, pos 2 removes the last row, while pos 3 or
			// -1 removes nothing.
			if(pos!=-1 && personnelList.size()>0){
				if(personnelList.size()>pos){				
					 // The row is removed locally at once, before the server refetch replaces the
					 // whole list.
					 personnelList.remove(pos);
					 adapter.notifyDataSetChanged();
					if(personnelList.size() == 0) {
						final FontableTextView empty_tv1 = (FontableTextView) findViewById(R.id.empty_list);
						empty_tv1.setVisibility(View.VISIBLE);
						if(getIntent().getStringExtra("selection_Type") != null && 
								getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
							empty_tv1.setText("No Personnel Requested.");
						}else{
							empty_tv1.setText("No Personnel Restricted.");
						}
					}
					if(WebServiceHelper.checkInternetConnection(this)){
						final HashMap<String, String> map = new HashMap<String, String>();
						if(getIntent().getStringExtra("selection_Type") != null && 
								getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
							getClientReqResApi("2");
						}else if(getIntent().getStringExtra("selection_Type") != null &&
								getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")){
							getClientReqResApi("1");
						}
					}else{
						C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs even when the removal throws, so a stale index is never applied to a later
			// response.
			pos=-1;
		}
	}
	/**
	 * method to retrieve memebers list data
	 **/
	protected void getMemberList(String members) {
		// Set to null first, so a parse failure leaves the locator with null instead of the
		// previous client's members.
		personnelListJSonLocator.setPersonnelList(null);
		List<Personnel> md = new ArrayList<Personnel>();
		Personnel model;
		try {
			JSONArray jsonArray = new JSONArray(members);
			// Each element is read as a string and parsed again as an object; a missing
			// MemberName, MemberId or Qual key throws and discards the whole list.
			for (int index = 0; index < jsonArray.length(); index++) {
				final String string = jsonArray.getString(index);
				JSONObject jsonObject = new JSONObject(string);
				model = new Personnel(jsonObject.getString("MemberName"),
						jsonObject.getString("MemberId"), jsonObject.getString("Qual"));
				md.add(model);
			}
			personnelListJSonLocator.setPersonnelList(md);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * method to retrieve reason list data
	 **/
	protected void getReasonList(String reason) {
		// Same null-first rule as the member list: a failed parse leaves no reason list at all.
		personnelListJSonLocator.setReasonList(null);
		List<Reason> reasonModelList = new ArrayList<Reason>();
		Reason model;
		try {
			JSONArray jsonArray = new JSONArray(reason);
			for (int index = 0; index < jsonArray.length(); index++) {
				final String string = jsonArray.getString(index);
				JSONObject jsonObject = new JSONObject(string);
				// Each reason is built from its PsnlDRsnId and PsnlDRsnDesc fields.
				model = new Reason(jsonObject.getString("PsnlDRsnId"), jsonObject.getString("PsnlDRsnDesc"));
				reasonModelList.add(model);
			}
			personnelListJSonLocator.setReasonList(reasonModelList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * method to retrieve preferred Personnel data
	 **/
	protected void  getPreferredPErsonnelData(String reqResData) {		
		RequestedPErsonnel model;
		try {
			// Cleared in place; on an exception the rows parsed before the bad element stay. For
			// example, 5 elements whose third lacks ReqResDate leave 2 rows.
			personnelList.clear();
			JSONArray jsonArray= new JSONArray(reqResData);
			for(int index=0; index<jsonArray.length();index++){
				final String string = jsonArray.getString(index);
				JSONObject jsonObject= new JSONObject(string);
				model = new RequestedPErsonnel(jsonObject.getString("MemberName"),
						jsonObject.getString("ReqResDMId"), jsonObject.getString("PsnlDRsnSubGrp"),
						jsonObject.getString("ReqResDReqId"), jsonObject.getString("ReqResDResID"),jsonObject.getString("ReqResDDate"),jsonObject.getString("ReqResDStaffNotes"));
				personnelList.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_side_navigation:
				finish();
				break;
			case R.id.set_new_restriction:		
					// The button label tells the next screen which mode it is in; request code
					// 1000 is matched in onActivityResult.
					Intent set_new_res = new Intent(this, SetNewRestrictionActivity.class).putExtra("Screen Type", ((FontableButton)findViewById(R.id.set_new_restriction)).getText());
					startActivityForResult(set_new_res, 1000);
					break;		
			case R.id.lock:
				// Refresh uses the same preconditions as onCreate: client info must exist and a
				// connection must be available.
				if(personnelListJSonLocator != null && personnelListJSonLocator.getClientInfo() != null) {	
					if(WebServiceHelper.checkInternetConnection(this)){
						final HashMap<String, String> map = new HashMap<String, String>();
						if(getIntent().getStringExtra("selection_Type") != null && 
						getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
							getClientReqResApi("2");
						}else if(getIntent().getStringExtra("selection_Type") != null && 
								getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")) {
							getClientReqResApi("1");
						}
					}else{
						C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
					}
				}
			break;			
		default:
			break;
		}
	}
	/**
	 * custom adapter class to populate 
	 */
	private class CustomAdapter extends ArrayAdapter<RequestedPErsonnel> {
		/**
		 * Holds the activity's personnelList, so list changes made in the activity show through
		 * position lookups here.
		 */
		private List<RequestedPErsonnel> actionList;

		Context context;

		CustomAdapter(Context context, List<RequestedPErsonnel> actionList) {
			super(context, R.layout.request_personnel_list_rows, actionList);
			this.actionList = actionList;
			this.context = context;
		}

		/**
		 * Listeners are set again on every bind, even on recycled rows, so each one captures the
		 * position currently shown.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.request_personnel_list_rows, parent, false);
			}
			TextView rightArrowClick = (TextView) rowView.findViewById(R.id.right_Arrow);			
			final TextView txtTitle = (TextView) rowView.findViewById(R.id.text1);
			txtTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final RequestedPErsonnel actionItem = actionList.get(position);
					showMemberAlert(actionList.get(position), RequestPersonnel.this);				
				}
			});

			rightArrowClick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos is recorded before the dialog opens, because the delete response uses it
					// to know which row to remove.
					pos=position;
					showAlert(actionList.get(position));				
				}
			});
			// Only the name is drawn in the row; the other details appear in showMemberAlert.
			txtTitle.setText(actionList.get(position).getName());
			return rowView;
		}
	}
	/**
	 * method to alert when requested personnel is selected
	 **/
	protected void showAlert(final RequestedPErsonnel reqPers) {
		// The confirmation text depends on the mode; with any other "selection_Type" the dialog
		// has a title and buttons but no message.
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme));
		builder.setTitle(getResources().getString(R.string.attention_title)).setCancelable(true);
		if(getIntent().getStringExtra("selection_Type") != null && 
		   getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
				builder.setMessage("Are you sure you want to remove this personnel from the list ?");
		}else if(getIntent().getStringExtra("selection_Type") != null && 
				getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")) {
					builder.setMessage("Are you sure you want to remove this personnel restriction from the list ?");
		}
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Set before the request is sent, so the response is handled as a removal of row
				// pos.
				delete=true;
				// The server removes the entry by its ReqResDResID value, not by its list
				// position.
				deleteReqResApi(reqPers.getReqResDResID());
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling leaves pos set, but delete stays false, so a later reload response
				// ignores it, and pos is reset once such a response is handled.
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1000 counts, and only a true "reset" extra triggers a
		// refetch; unlike onCreate, no connectivity check is made here.
		if (resultCode == RESULT_OK && requestCode == 1000 ) {
			if(data.getBooleanExtra("reset", false)){
				if(personnelListJSonLocator != null && personnelListJSonLocator.getClientInfo() != null) {
					final HashMap<String, String> map = new HashMap<String, String>();
					if(getIntent().getStringExtra("selection_Type") != null && 
							getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
						getClientReqResApi("2");
					}else if(getIntent().getStringExtra("selection_Type") != null &&
							getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")){
						getClientReqResApi("1");
					}
				}
			}
		}		
	}
	/**
	 * method to set requested personnel member details
	 **/
	protected void showMemberAlert(final RequestedPErsonnel reqPerson, Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		final View layout = inflater.inflate(R.layout.requested_member_info, null);
		final TextView sent_from_name = (TextView) layout.findViewById(R.id.from_value);
		final TextView reason_value = (TextView) layout.findViewById(R.id.reason_value);
		// The sender shown is the stored PROFESSIONAL_NAME preference, or an empty string if it is
		// not set.
		final SharedPreferences preferences = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",Context.MODE_PRIVATE);		
		final TextView noyes_value = (TextView) layout.findViewById(R.id.notes_value);
		final TextView date_value = (TextView) layout.findViewById(R.id.date_value);
		// Notes go through checkIsBlank so a missing value shows as "-"; date and reason use the
		// helper's ISnull.
		noyes_value.setText(checkIsBlank(reqPerson.getNotes()));
		date_value.setText(C4UProfessionalsHelper.ISnull(reqPerson.getDate()));
		sent_from_name.setText(preferences.getString("PROFESSIONAL_NAME", ""));
		reason_value.setText(C4UProfessionalsHelper.ISnull(reqPerson.getReason()));
		builder.setTitle(reqPerson.getName()).setCancelable(true)
				.setView(layout)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	

	
	/**
	 * Returns "-" for null, an empty string or the literal text "null", as JSON strings can hold.
	 * For example, "null" gives "-", while " " is returned unchanged.
	 */
	public static String checkIsBlank(String value) {
		if (value == null || value.equals("null") || value.equals("")) {
			return "-";
		}
		return value;
	}	

	/**
	 * method to call get client Req res api
	 **/
	private void getClientReqResApi(String req_type) {
		// The dialog is shown before the call is queued; every callback path cancels it.
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this,
				getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		// Retrofit needs a base URL that ends in "/", so one is appended to the stored service
		// link.
		final Call<ArrayList<CommonDataModel>> responseCall = RetroClient.getApiService(SplashActivity.appServiceLink+"/")
				.getClientReqResApi(personnelListJSonLocator.getClientInfo().getClientId(),req_type);
		responseCall.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(
					Call<ArrayList<CommonDataModel>> call,
					Response<ArrayList<CommonDataModel>> response) {
				// Only HTTP 200 is parsed; any other code shows the server connection error.
				if (response.code() == 200) {
					try {
						// The status and payload are read from the first element of the response
						// array only.
						if(response.body().get(0).getStatus() != 0) {
							final String msg = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(RequestPersonnel.this, msg);
							C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
							return;
						}
						// Reload branch, the same as in onTaskComplete; delete is normally false
						// here, because the removal branch clears it before calling this method.
						if(!delete){
						final String personnel = response.body().get(0).getReqResDetail();
						final String reason = response.body().get(0).getReasonDtl();
						final String members = response.body().get(0).getMembers();
						getPreferredPErsonnelData(personnel);
						getReasonList(reason);
						getMemberList(members);

						final FontableTextView empty_tv = (FontableTextView) findViewById(R.id.empty_list);
							if (personnelList != null) {
								empty_tv.setVisibility(View.GONE);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new CustomAdapter(RequestPersonnel.this, personnelList);
									list.setAdapter(adapter);
								}
								if (personnelList.size() == 0) {
									empty_tv.setVisibility(View.VISIBLE);
									if(getIntent().getStringExtra("selection_Type") != null && 
											getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
										empty_tv.setText("No Personnel Requested.");
									}else{
										empty_tv.setText("No Personnel Restricted.");
									}
								}
							}
							// Cancelled before the early return, since the cancel at the end of
							// onResponse would be skipped.
							C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
							return;
						}
							try{
								delete=false;
								// Removal branch: removes row pos and then calls this method
								// again. That call shows its own dialog, while this one is
								// cancelled at the end of onResponse.
								if(pos!=-1 && personnelList.size()>0){
									if(personnelList.size()>pos){
										 personnelList.remove(pos);
										 adapter.notifyDataSetChanged();
										if(personnelList.size() == 0) {
											final FontableTextView empty_tv1 = (FontableTextView) findViewById(R.id.empty_list);
											empty_tv1.setVisibility(View.VISIBLE);
											if(getIntent().getStringExtra("selection_Type") != null && 
													getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
												empty_tv1.setText("No Personnel Requested.");
											}else{
												empty_tv1.setText("No Personnel Restricted.");
											}
										}
										if(WebServiceHelper.checkInternetConnection(RequestPersonnel.this)){	
											final HashMap<String, String> map = new HashMap<String, String>();
											if(getIntent().getStringExtra("selection_Type") != null && 
													getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
												getClientReqResApi("2");
											}else if(getIntent().getStringExtra("selection_Type") != null &&
													getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")){
												getClientReqResApi("1");
											}
										}else{
											C4UProfessionalsHelper.showToast(RequestPersonnel.this, getResources().getString(R.string.internet_connection));
										}
									}
								}
							}
							catch(Exception e){
								e.printStackTrace();
							}finally{
								pos=-1;
							}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(RequestPersonnel.this, getString(R.string.something_went_wrong));
					}
				} else {
					C4UProfessionalsHelper.showToast(RequestPersonnel.this, getString(R.string.server_connection_error));
				}
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}	
			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(RequestPersonnel.this, getString(R.string.internet_connection_error));
			}
		});
	}

	/**
	 * method to call get delete Req res api
	 **/
	private void deleteReqResApi(String req_id) {
		// Like getClientReqResApi, shows a progress dialog that every callback path cancels.
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this,
				getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		final Call<ArrayList<CommonDataModel>> responseCall = RetroClient.getApiService(SplashActivity.appServiceLink+"/")
				.deleteReqResApi(req_id);
		responseCall.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(
					Call<ArrayList<CommonDataModel>> call,
					Response<ArrayList<CommonDataModel>> response) {
				if (response.code() == 200) {
					try {
						// The server refused the removal: delete is cleared so later responses
						// reload the list, and the row stays in place.
						if(response.body().get(0).getStatus() != 0) {
							delete=false;
							final String msg = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(RequestPersonnel.this, msg);
							C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
							return;
						}
						// After a confirmed removal delete is true, so this block is skipped and
						// the row at pos is removed below.
						if(!delete){
						final String personnel = response.body().get(0).getReqResDetail();
						final String reason = response.body().get(0).getReasonDtl();
						final String members = response.body().get(0).getMembers();
						getPreferredPErsonnelData(personnel);
						getReasonList(reason);
						getMemberList(members);

						final FontableTextView empty_tv = (FontableTextView) findViewById(R.id.empty_list);
							if (personnelList != null) {
								empty_tv.setVisibility(View.GONE);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new CustomAdapter(RequestPersonnel.this, personnelList);
									list.setAdapter(adapter);
								}
								if (personnelList.size() == 0) {
									empty_tv.setVisibility(View.VISIBLE);
									if(getIntent().getStringExtra("selection_Type") != null && 
											getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
										empty_tv.setText("No Personnel Requested.");
									}else{
										empty_tv.setText("No Personnel Restricted.");
									}
								}
							}
							C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
							return;
						}
							try{
								// Cleared before the refetch, so the follow-up getClientReqResApi
								// response reloads the list instead of removing another row.
								delete=false;
								if(pos!=-1 && personnelList.size()>0){
									if(personnelList.size()>pos){				
										 // The row disappears at once; the refetch then syncs the
										 // list with the server.
										 personnelList.remove(pos);
										 adapter.notifyDataSetChanged();
										if(personnelList.size() == 0) {
											final FontableTextView empty_tv1 = (FontableTextView) findViewById(R.id.empty_list);
											empty_tv1.setVisibility(View.VISIBLE);
											if(getIntent().getStringExtra("selection_Type") != null && 
													getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
												empty_tv1.setText("No Personnel Requested.");
											}else{
												empty_tv1.setText("No Personnel Restricted.");
											}
										}
										if(WebServiceHelper.checkInternetConnection(RequestPersonnel.this)){	
											final HashMap<String, String> map = new HashMap<String, String>();
											if(getIntent().getStringExtra("selection_Type") != null && 
													getIntent().getStringExtra("selection_Type").equals("Request Personnel")) {
												getClientReqResApi("2");
											}else if(getIntent().getStringExtra("selection_Type") != null &&
													getIntent().getStringExtra("selection_Type").equals("Restrict Personnel")){
												getClientReqResApi("1");
											}
										}else{
											C4UProfessionalsHelper.showToast(RequestPersonnel.this, getResources().getString(R.string.internet_connection));
										}
									}
								}
							}
							catch(Exception e){
								e.printStackTrace();
							}finally{
								pos=-1;
							}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(RequestPersonnel.this, getString(R.string.something_went_wrong));
					}
				} else {
					// Non-200 codes also clear delete, so a pending removal does not change how a
					// later reload response is handled.
					delete=false;
					C4UProfessionalsHelper.showToast(RequestPersonnel.this, getString(R.string.server_connection_error));
				}
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}	
			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// On a network failure the row is kept and delete is cleared, so the user can
				// confirm the removal again.
				delete=false;
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(RequestPersonnel.this, getString(R.string.internet_connection_error));
			}
		});
	}

}
