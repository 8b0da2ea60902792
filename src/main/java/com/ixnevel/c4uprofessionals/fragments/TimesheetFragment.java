/*
 * Shows a professional's pending timesheets (dockets) for the client held in the host activity's
 * timesheet locator, or an authorization prompt when that client is not authorized. onCreateView
 * inflates the layout and runs initialsetup, which resets other shared locators on
 * MainFragmentActivity, sets up the title bar, picks a client (the stored one, or the only one
 * passed in the arguments) and branches on its IsAuthorized flag. The authorized path calls
 * appProfPendingTimeSheetApi, whose Retrofit callback parses the TsDetails JSON into listItems
 * through getTimeSheetDetails and binds them through CustomAdapter. Tapping a row opens the
 * details screen with request code 1000, the Clients button opens a picker with 1005, and
 * onActivityResult reloads or rebuilds to match. listItems is shared by reference with the
 * adapter, so it is cleared and refilled in place rather than replaced.
 */
package com.ixnevel.c4uprofessionals.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.ixnevel.c4uprofessionals.activities.ClientsList;
import com.ixnevel.c4uprofessionals.activities.MainFragmentActivity;
import com.ixnevel.c4uprofessionals.activities.SplashActivity;
import com.ixnevel.c4uprofessionals.activities.TimeSheetDetailsScreen;
import com.ixnevel.c4uprofessionals.interfaces.AsyncTaskCompleteListener;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.model.Client;
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.TimeSheetDetails;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own item-click listener for the docket list and as the click listener for the two
 * buttons on the not-authorized layout.
 */
public class TimesheetFragment extends Fragment implements AdapterView.OnItemClickListener, WebServiceJsonInterface, View.OnClickListener, AsyncTaskCompleteListener<String>   {

	/**
	 * Backing list handed to CustomAdapter; loads clear and refill this same object so the adapter
	 * sees the change after notifyDataSetChanged.
	 */
	private List<TimeSheetDetails> listItems;
	private ListView list;
	/**
	 * Created on the first successful load; null means the current ListView has no adapter yet.
	 */
	private CustomAdapter adapter;
	/**
	 * Root of the inflated layout; every view lookup in this class except the title goes through
	 * it, so it must be set before initialsetup runs.
	 */
	private View v;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,Bundle savedInstanceState) {
		try {
			// Without a container no view is built and none of the setup below runs.
			if (parent == null) {
				return null;
			}
			// A rebuilt view has a new ListView, so the adapter is dropped and recreated on the
			// next load.
			adapter = null;
			v = (RelativeLayout) inflater.inflate(R.layout.timesheet, parent, false);
			listItems = new ArrayList<>();
			initialsetup();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only the call and request buttons register this listener, in initializeforNotAuthorized.
		switch (v.getId()) {

			case R.id.call_us_for_authorization:
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + FileConstants.HELP_CENTER_CALL_NUMBER)));
				break;

			case R.id.send_request_for_Authorization:
				// The request is only sent when a client is chosen; otherwise the tap does
				// nothing.
				if (((MainFragmentActivity) Objects.requireNonNull(getActivity())).timesheetJsonLocator.getClientInfo() != null) {
					Map<String,String> map=new HashMap<>();
					// Sender details come from the private preferences file, each defaulting to an
					// empty string when absent; the name is also trimmed.
					map.put("Senderid", Objects.requireNonNull(getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",Context.MODE_PRIVATE).getString("PROFESSIONAL_ID","")));
					map.put("SenderName", Objects.requireNonNull(getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE).getString("PROFESSIONAL_NAME", "")).trim());
					map.put("SenderEmail", Objects.requireNonNull(getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",Context.MODE_PRIVATE).getString("EMAIL_PREFERNCE","")));
					map.put("SenderContact", Objects.requireNonNull(getActivity().getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE",Context.MODE_PRIVATE).getString("MOBILE_NO_PREFERNCE","")));
					map.put("ClientName",((MainFragmentActivity) getActivity()).timesheetJsonLocator.getClientInfo().getClientNAme());
					map.put("ClientID", ((MainFragmentActivity) getActivity()).timesheetJsonLocator.getClientInfo().getClientId());
					// Null values in this map are stripped inside the send method before the
					// request is built.
					sendMailforTimeSheetAuthorizationApi(map);
				}
				break;
		}
	}
	/**
	 * Rebuilds the screen from the fragment arguments and the shared locators; it is also rerun
	 * after a client is picked in the 1005 result.
	 */
	private void initialsetup(){
		Client item;
		// Starts from the authorized layout with an empty docket count; the not-authorized
		// branches below swap the two layouts.
		v.findViewById(R.id.authorized_layout).setVisibility(View.VISIBLE);
		((FontableTextView)v.findViewById(R.id.bottom_bar_text)).setText("");
		v.findViewById(R.id.not_authorized_layout).setVisibility(View.GONE);
		listItems.clear();
		if(adapter !=null){
			adapter.notifyDataSetChanged();
		}
		// Arguments are required; requireNonNull throws if the fragment was created without them.
		Bundle bundle =Objects.requireNonNull(getArguments());
		// May be null, which sends control to the final else that loads straight away.
		ArrayList<Client> clients =bundle.getParcelableArrayList("Client_list");
		((MainFragmentActivity) Objects.requireNonNull(getActivity())).personnelJsonLocator.setClientInfo(null);
		((MainFragmentActivity) getActivity()).bookingJsonLocator.setClientInfo(null);
		((MainFragmentActivity) getActivity()).historyJSonLocator.setClientInfo(null);
		((MainFragmentActivity) getActivity()).personnelJsonLocator.setClientInfo(null);
		// Clears the booking selections held in the client locator so another tab's booking flow
		// starts empty.
		clearBookingDetails();
		// The title view belongs to the activity, not to this fragment's layout.
		FontableTextView title_text = (FontableTextView) getActivity().findViewById(R.id.title1);
		((MainFragmentActivity)getActivity()).left_side_navigation.setVisibility(View.VISIBLE);
		((MainFragmentActivity)getActivity()).right_side_navigation.setVisibility(View.INVISIBLE);
		((MainFragmentActivity)getActivity()).back_button.setVisibility(View.GONE);
		// With more than one client a "Clients" button lets the user switch; otherwise it is
		// hidden.
		if(clients != null && clients.size() > 1){
			((MainFragmentActivity)getActivity()).done_button.setVisibility(View.VISIBLE);
			((MainFragmentActivity)getActivity()).done_button.setText("Clients");
			((MainFragmentActivity)getActivity()).done_button.setTextColor(getResources().getColor(R.color.done_text_blue_color));
			((MainFragmentActivity)getActivity()).done_button.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker gets the static MainFragmentActivity.clientList, and its result
					// comes back as request code 1005.
					startActivityForResult(new Intent(TimesheetFragment.this.getActivity(), ClientsList.class).putExtra("Screen Type", "Timesheet").putParcelableArrayListExtra("Client_list", (ArrayList<? extends Parcelable>) MainFragmentActivity.clientList), 1005);
				}
			});

		}else{
			((MainFragmentActivity)getActivity()).done_button.setVisibility(View.INVISIBLE);
		}

		// The title changes only when the arguments carry a non-empty "Current Tab".
		if(bundle.getString("Current Tab")!= null  && !bundle.getString("Current Tab").equals("")){
			title_text.setText(bundle.getString("Current Tab"));
		}

		if(clients != null){
			// The timesheet locator is not cleared above, so a client chosen earlier in this tab
			// is reused.
			if(((MainFragmentActivity) Objects.requireNonNull(getActivity())).timesheetJsonLocator.getClientInfo() != null){

				// IsAuthorized is held as text and parsed; 1 means authorized, any other number
				// shows the not-authorized layout.
				if(Integer.parseInt(((MainFragmentActivity) getActivity()).timesheetJsonLocator.getClientInfo().getIsAuthorized()) == 1){
					initializeForAuthorization();
					this.setView(false);
				}else{
					v.findViewById(R.id.authorized_layout).setVisibility(View.GONE);
					v.findViewById(R.id.not_authorized_layout).setVisibility(View.VISIBLE);
					this.initializeforNotAuthorized();
				}
			}else{
				// With a single client passed in, it is chosen automatically and stored so the
				// load, the name display and the details screen all read it.
				if(clients !=null && clients.size() <=1){
					item = clients.get(0);
					((MainFragmentActivity) getActivity()).timesheetJsonLocator.setClientInfo(item);

					if(Integer.parseInt(((MainFragmentActivity) getActivity()).timesheetJsonLocator.getClientInfo().getIsAuthorized()) == 1){
						initializeForAuthorization();
						this.setView(false);
					}else{
						v.findViewById(R.id.authorized_layout).setVisibility(View.GONE);
						v.findViewById(R.id.not_authorized_layout).setVisibility(View.VISIBLE);
						this.initializeforNotAuthorized();
					}


				}
			}
		}else{
			// This path assumes the timesheet locator already holds a client, since showClientName
			// and the load both read it.
			this.setView(false);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// The tapped position indexes listItems directly, which matches because the adapter
		// renders that same list; the result returns as request code 1000.
		startActivityForResult(new Intent(getActivity(), TimeSheetDetailsScreen.class).putExtra("member", listItems.get(position).getMemberName()).putExtra("member_id", listItems.get(position).getMemberId()).putExtra("timesheet", listItems.get(position).getTimesheetNo()).
				putExtra("isdocketChanged",listItems.get(position).getIsChanged()).putExtra("client", ((MainFragmentActivity) getActivity()).timesheetJsonLocator.getClientInfo()), 1000);
	}
	/**
	 * Wires the refresh text and the docket list; the load callback later sets the adapter on the
	 * list assigned here.
	 */
	protected void initializeForAuthorization() {
		FontableTextView refresh =(FontableTextView)v.findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> requestParams = new HashMap<>();
				// Refresh reloads only while a client is chosen.
				if(((MainFragmentActivity)Objects.requireNonNull(getActivity())).timesheetJsonLocator.getClientInfo() != null){
					appProfPendingTimeSheetApi();
				}
			}
		});
		list = (ListView)v.findViewById(R.id.listview);
		list.setOnItemClickListener(this);
	}
	/**
	 * Shows the client name and routes both authorization buttons to onClick.
	 */
	private void initializeforNotAuthorized() {
		showClientName();
		FontableButton callusforauthorization_button = (FontableButton)v.findViewById(R.id.call_us_for_authorization);
		callusforauthorization_button.setOnClickListener(this);

		FontableButton sendrequestforAuthorization = (FontableButton)v.findViewById(R.id.send_request_for_Authorization);
		sendrequestforAuthorization.setOnClickListener(this);
	}

	/**
	 * Shows the client name, then starts the asynchronous load; the list is filled later in the
	 * network callback.
	 */
	protected void setView(boolean is) {
		showClientName();
		appProfPendingTimeSheetApi();
	}

	/** The chosen client's name, in red for an infection flag of 1, in both layouts. */
	private void showClientName() {
		FontableTextView textView = (FontableTextView)v.findViewById(R.id.client_name);
		if(((MainFragmentActivity)Objects.requireNonNull(getActivity())).timesheetJsonLocator.getClientInfo().getClientNAme() !=null){
			textView.setText(((MainFragmentActivity)getActivity()).timesheetJsonLocator.getClientInfo().getClientNAme());
		}
		// An infection flag of 1 shows the client name in red, any other in black.
		if(((MainFragmentActivity)getActivity()).timesheetJsonLocator.getClientInfo().getIsinfection() ==1){
			textView.setTextColor(Color.RED);
		}else{
			textView.setTextColor(getResources().getColor(R.color.text_black_color));
		}
	}
	/**
	 * Handles a JSON reply with Status and Message fields; a nonzero Status shows Message as a
	 * toast, type 1000 shows the success alert, type 1001 fills the docket list, and other types
	 * do nothing.
	 */
	@Override
	public void onTaskComplete(String result,int webserviceType) {
		try {

			JSONObject obj = new JSONObject(result);
			String errorMsg = null;

			// Status 0 is the success case; anything else is treated as an error carrying Message.
			if(!(obj.getInt("Status") ==0)){

				errorMsg = obj.getString("Message");
				C4UProfessionalsHelper.showToast(getActivity(), errorMsg);
			}else{

				switch(webserviceType){

					case 1000:
						C4UProfessionalsHelper.showAlert(getActivity(), true, false, "Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), null);
						break;

					case 1001:
						FontableTextView list_status_text =(FontableTextView)v.findViewById(R.id.empty_list);

						String timesheetList =obj.getString("TsDetails");
						v.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
						v.findViewById(R.id.bottom_bar_text).setVisibility(View.VISIBLE);
						v.findViewById(R.id.inst).setVisibility(View.VISIBLE);
						// An empty TsDetails string empties the list instead of being parsed.
						if(timesheetList != null && !timesheetList.equals("")){
							this.getTimeSheetDetails(timesheetList);
						}else{
							listItems.clear();
						}
						if(listItems != null){
							list_status_text.setVisibility(View.GONE);
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}else{
								// The first load creates the adapter over listItems; later loads
								// only notify, since the same list object was refilled.
								adapter = new CustomAdapter(getActivity(), listItems);
								list.setAdapter(adapter);
								list.setItemsCanFocus(false);
							}
							// With no dockets the instructions and bottom bar are hidden and a "No
							// Pending Timesheet." message is shown instead.
							if(listItems.size() == 0)
							{
								v.findViewById(R.id.inst).setVisibility(View.GONE);
								v.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
								list_status_text.setVisibility(View.VISIBLE);
								list_status_text.setText("No Pending Timesheet.");
								((FontableTextView)v.findViewById(R.id.bottom_bar_text)).setVisibility(View.GONE);
							}
						}

						break;

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses TsDetails as a JSON array, one TimeSheetDetails per element, and sets the bottom bar
	 * count, e.g. 1 element gives "1 Docket For Review" and 3 give "3 Dockets For Review".
	 */
	protected void getTimeSheetDetails(String timesheetList) {

		FontableTextView bottom_bar_text =(FontableTextView)v.findViewById(R.id.bottom_bar_text);
		// Cleared first so a reload replaces the rows rather than appending to them.
		listItems.clear();
		try {
			JSONArray obj = new JSONArray(timesheetList);
			for(int i=0;i<obj.length();i++){


				// Each element is read as text and parsed again, so elements stored as nested
				// objects or as JSON-encoded strings both yield an object.
				String timesheet =obj.getString(i);
				JSONObject jsonobj =new JSONObject(timesheet);
				listItems.add(new TimeSheetDetails(jsonobj.getString("MbrName"),jsonobj.getString("MbrId"),jsonobj.getString("TimeSheetNo"),jsonobj.getString("ShiftDate"),jsonobj.getString("ServiceLoc"),
						jsonobj.getString("ServiceLoc"),jsonobj.getString("MealBreakMins"),jsonobj.getString("TsChanges")));


			}
			// With an empty array the count text is left as it was and the bar is not shown here.
			if(obj.length() > 0){
				if(obj.length() ==1){
					bottom_bar_text.setText(obj.length()+" Docket For Review");
				}else{
					bottom_bar_text.setText(obj.length()+" Dockets For Review");
				}
				v.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
				bottom_bar_text.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

			// A parse error stops the loop, keeping rows added before it and skipping the count
			// update.
			e.printStackTrace();
		}



	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

				// The details screen's "refresh" extra, when true, reloads the pending list for
				// the current client.
				case 1000:
					if(data != null){
						if(data.getBooleanExtra("refresh", false)){
							appProfPendingTimeSheetApi();
						}
					}

					break;
				// Client picker result: "home" switches the host to its first tab, "back" leaves
				// the screen as is, and anything else rebuilds the screen.
				case 1005:
					boolean result = data.getBooleanExtra("home", false);

					if(result){
						((MainFragmentActivity) Objects.requireNonNull(getActivity())).tHost.setCurrentTab(0);
					}else{
						result = data.getBooleanExtra("back", false);
						if(!result){
							if(((MainFragmentActivity) Objects.requireNonNull(getActivity())).timesheetJsonLocator.getClientInfo() != null){
								// The rebuild takes the stored-client branch in initialsetup, so
								// the newly picked client is shown and loaded.
								initialsetup();
							}
						}

					}

					break;

			}
		}
	}





	/**
	 * Renders one docket row per TimeSheetDetails from the list passed in, which is this
	 * fragment's listItems.
	 */
	private class CustomAdapter extends ArrayAdapter<TimeSheetDetails>{

		private List<TimeSheetDetails>actionList;
		private Context context;

		CustomAdapter(Context context,List<TimeSheetDetails> actionList) {
			super(context,R.layout.timesheet_row, actionList);

			this.actionList = actionList;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused; a row is inflated only when none is offered.
			if(convertView == null){
				convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timesheet_row, parent,false);
			}
			TextView text1 =(TextView)convertView.findViewById(R.id.text1);
			TextView docket_no =(TextView)convertView.findViewById(R.id.docket_no);
			TextView date =(TextView)convertView.findViewById(R.id.text2);
			RelativeLayout relativeLayout =(RelativeLayout)convertView.findViewById(R.id.row_layout);
			// IsChanged "1" colors the docket number red, any other number blue; all three colors
			// are set in both branches because a recycled row keeps its previous colors.
			if(Integer.parseInt(actionList.get(position).getIsChanged()) == 1){
				text1.setTextColor(getResources().getColor(R.color.text_black_color));
				docket_no.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
				date.setTextColor(getResources().getColor(R.color.text_black_color));
			}else{
				text1.setTextColor(getResources().getColor(R.color.text_black_color));
				docket_no.setTextColor(getResources().getColor(R.color.timesheet_blue));
				date.setTextColor(getResources().getColor(R.color.text_black_color));
			}
			text1.setText(actionList.get(position).getMemberName());
			docket_no.setText(actionList.get(position).getTimesheetNo());
			// A non-empty area follows the shift date after three spaces, e.g. the date, "   ",
			// then the area.
			if(actionList.get(position).getArea() != null && !actionList.get(position).getArea().equals("")){
				date.setText(actionList.get(position).getShiftDate()+"   "+actionList.get(position).getArea());
			}else{
				date.setText(actionList.get(position).getShiftDate());
			}
			return convertView;
		}
	}
	/**
	 * Empties the client locator's selected client, its lists (cleared in place) and every booking
	 * detail field, so booking starts from nothing.
	 */
	protected void clearBookingDetails() {

		((MainFragmentActivity) Objects.requireNonNull(getActivity())).clientJSonLocator.setClientInfo(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getAreaLocation().clear();
		((MainFragmentActivity)getActivity()).clientJSonLocator.getExpertiseList().clear();
		((MainFragmentActivity)getActivity()).clientJSonLocator.getQualificationList().clear();
		((MainFragmentActivity)getActivity()).clientJSonLocator.getPersonnel().clear();
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setAreaLocation(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setBookingNotes(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setEnd(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setExpertiseInfo(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setOrderNo(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setQualification(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setShiftDate(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setShifttype(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setStart(null);
		((MainFragmentActivity)getActivity()).clientJSonLocator.getBookingdeatils().setPersonnel(null);

	}

	/**
	 * Shows a progress dialog, strips nulls from the map and posts it; both callbacks dismiss the
	 * dialog, and the first element's Status decides between the success alert (0) and a toast of
	 * its Message.
	 */
	private void sendMailforTimeSheetAuthorizationApi(Map<String,String>map) {
		ProgressDialog progressDialog= C4UProfessionalsHelper.progressDialog(requireActivity(),getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		C4UProfessionalsHelper.removeNullFromMap(map);

		Call<ArrayList<CommonDataModel>> call= RetroClient.getApiService(SplashActivity.appServiceLink+"/").sendMailforTimeSheetAuthorizationApi(map);
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Response<ArrayList<CommonDataModel>> response) {
				// Only HTTP 200 is parsed; any other code gives a generic server error toast.
				if(response.code()==200) {
					try {
						if(response.body().get(0).getStatus()==0){
							C4UProfessionalsHelper.showAlert(TimesheetFragment.this.getActivity(), true, false, "Your request has been registered successfully. We will contact you soon.", getResources().getString(R.string.success_title), null);
						}else{
							String msg=response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(getActivity(),msg);
						}
					} catch (Exception e) {
						// An empty body or empty list throws here and ends in the
						// something-went-wrong toast.
						e.printStackTrace();
						// The activity check skips the toast when the fragment is no longer
						// attached by the time the reply arrives.
						if(getActivity()!=null) C4UProfessionalsHelper.showToast(requireActivity(),getString(R.string.something_went_wrong));
					}
				}else{
					if(getActivity()!=null) C4UProfessionalsHelper.showToast(requireActivity(),getString(R.string.server_connection_error));
				}
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}
			@Override
			public void onFailure(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Throwable t) {
				t.printStackTrace();
				// Network failures, unlike HTTP errors, dismiss the dialog before the toast.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				if(getActivity()!=null) C4UProfessionalsHelper.showToast(requireActivity(),getString(R.string.internet_connection_error));
			}
		});

	}

	/**
	 * Requests the pending timesheets for the chosen client's id and, on Status 0, fills and binds
	 * listItems the same way as the 1001 case in onTaskComplete; a client must already be stored
	 * in the timesheet locator.
	 */
	private void appProfPendingTimeSheetApi() {
		ProgressDialog progressDialog= C4UProfessionalsHelper.progressDialog(requireActivity(),getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		// The client id is read when the request is built, so a client picked later affects only
		// the next load.
		Call<ArrayList<CommonDataModel>> call= RetroClient.getApiService(SplashActivity.appServiceLink+"/").appProfPendingTimeSheetApi(((MainFragmentActivity)getActivity()).timesheetJsonLocator.getClientInfo().getClientId());
		call.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Response<ArrayList<CommonDataModel>> response) {
				if(response.code()==200) {
					try {

						if(response.body().get(0).getStatus() == 0){
							FontableTextView list_status_text =(FontableTextView)v.findViewById(R.id.empty_list);

							// TsDetails arrives as one JSON string, parsed afterwards by
							// getTimeSheetDetails.
							String timesheetList = response.body().get(0).getTsDetails();
							v.findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
							v.findViewById(R.id.bottom_bar_text).setVisibility(View.VISIBLE);
							v.findViewById(R.id.inst).setVisibility(View.VISIBLE);
							if(timesheetList != null && !timesheetList.equals("")){
								getTimeSheetDetails(timesheetList);
							}else{
								listItems.clear();
							}
							// The adapter is bound to the list assigned in
							// initializeForAuthorization, which must have run before this reply.
							if(listItems != null){
								list_status_text.setVisibility(View.GONE);
								if(adapter != null){
									adapter.notifyDataSetChanged();
								}else{
									adapter = new CustomAdapter(getActivity(), listItems);
									list.setAdapter(adapter);
									list.setItemsCanFocus(false);
								}
								if(listItems.size() == 0)
								{
									v.findViewById(R.id.inst).setVisibility(View.GONE);
									v.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
									list_status_text.setVisibility(View.VISIBLE);
									list_status_text.setText("No Pending Timesheet.");
									((FontableTextView)v.findViewById(R.id.bottom_bar_text)).setVisibility(View.GONE);
								}
							}
						}else{
							// A nonzero Status shows the server's Message and leaves the existing
							// rows untouched.
							String msg=response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(getActivity(),msg);
						}




					} catch (Exception e) {
						e.printStackTrace();
						if(getActivity()!=null) C4UProfessionalsHelper.showToast(requireActivity(),getString(R.string.something_went_wrong));
					}
				}else{
					if(getActivity()!=null) C4UProfessionalsHelper.showToast(requireActivity(),getString(R.string.server_connection_error));
				}
				// The dialog is dismissed after every HTTP reply, success or error, once the toast
				// or list update is done.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}
			@Override
			public void onFailure(@NonNull Call<ArrayList<CommonDataModel>> call, @NonNull Throwable t) {
				t.printStackTrace();
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				if(getActivity()!=null) C4UProfessionalsHelper.showToast(requireActivity(),getString(R.string.internet_connection_error));
			}
		});

	}
}
