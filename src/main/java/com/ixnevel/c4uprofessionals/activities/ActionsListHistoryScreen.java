/*
 * Lists one kind of shift history for the selected client and opens a detail screen for a tapped
 * row; the selection_Type extra picks booked, cancelled or unfilled. onCreate shows the client
 * name from the shared HistoryJsonLocator and calls getDtlBookingHistoryApi with a type code. Its
 * Retrofit callback passes the returned JSON text to parseJSon, which refills actionList, and
 * CustomAdapter displays that same list. When a detail screen returns OK the list is fetched again
 * and reset is set. Whenever the list ends up empty, the activity finishes with a Reset extra
 * carrying that flag.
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
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FileConstants;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.HistoryJsonLocator;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActionsListHistoryScreen extends Activity implements  WebServiceJsonInterface,View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView list;
	private List<Action> actionList;
	/**
	 * Becomes true once a detail screen returns RESULT_OK and a reload starts. It is copied into
	 * the Reset extra whenever this screen finishes, and nothing here sets it back to false.
	 */
	private boolean reset;
	/**
	 * Shared holder of the selected client; every request reads the client id from it, so client
	 * info must be present before getDtlBookingHistoryApi runs.
	 */
	public HistoryJsonLocator historyJsonLocator;

	public void onCreate(Bundle saveInstanceState)
	{

		super.onCreate(saveInstanceState);
		setContentView(R.layout.action_list);
		
		((FontableTextView) findViewById(R.id.lock)).setVisibility(View.INVISIBLE);
		
		historyJsonLocator = HistoryJsonLocator.getInstance();
		
		findViewById(R.id.bottom_buttons_layout).setVisibility(View.GONE);
		list=(ListView)findViewById(R.id.listview);
		list.setOnItemClickListener(this);
		this.actionList=new ArrayList<Action>();	

		// back button label
		FontableTextView fb = (FontableTextView) findViewById(R.id.left_nav);
		fb.setText(this.getResources().getString(R.string.back_button));
		((RelativeLayout)findViewById(R.id.left_side_navigation)).setOnClickListener(this);
		
		FontableTextView title=(FontableTextView)findViewById(R.id.title1);
		findViewById(R.id.done_button).setVisibility(View.GONE);
		
		// Without client info nothing is named or fetched, and the list stays empty.
		if(historyJsonLocator.getClientInfo()!=null){
			FontableTextView text=(FontableTextView)findViewById(R.id.client_name);
			text.setText(historyJsonLocator.getClientInfo().getClientNAme());
			// An infection flag of 1 paints the client name red.
			if(historyJsonLocator.getClientInfo().getIsinfection()==1)
				text.setTextColor(Color.RED);
			if (WebServiceHelper.checkInternetConnection(this)) {
				// The extra is compared with the booked, cancelled and unfilled string resources,
				// which are sent to the service as type codes 1, 2 and 3; any other value leaves
				// the title and list untouched.
				if((getIntent().getStringExtra("selection_Type")!=null)&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.booked))) {
					title.setText(getResources().getString(R.string.booked));
					getDtlBookingHistoryApi("1");
				}else if((getIntent().getStringExtra("selection_Type")!=null)&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.cancelled))) {
					title.setText(getResources().getString(R.string.cancelled));
					getDtlBookingHistoryApi("2");
				}else if((getIntent().getStringExtra("selection_Type")!=null)&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.unfilled))) {
					title.setText(getResources().getString(R.string.unfilled));
					getDtlBookingHistoryApi("3");
				}
			}else {
				C4UProfessionalsHelper.showToast(this, this.getResources().getString(R.string.internet_connection));
			}
		}


	}
	/**
	 * Replaces the contents of actionList with one Action per element of the JSON array text, and
	 * each element is itself parsed as an object string. Clearing first means a reload never
	 * appends duplicates, and a JSONException stops the loop, keeping the rows already added.
	 */
	protected void parseJSon(String apiresponse) {
		this.actionList.clear();
		try {
			JSONArray ja=new JSONArray(apiresponse);
			for(int i=0;i<ja.length();i++){
				String json=ja.getString(i);
				JSONObject obj=new JSONObject(json);
				String date=obj.getString("SAHShiftDate");
				// The shift date arrives as dd/MM/yyyy and is reformatted as
				// weekday.day.month.two-digit-year, so splitting on dots gives four pieces.
				SimpleDateFormat df=new SimpleDateFormat("EEE.dd.MM.yy");
				SimpleDateFormat ft=new SimpleDateFormat ("dd/MM/yyyy");

				Date d=null;

				String array[] = null;
				try {
					d=ft.parse(date);
					// If the weekday abbreviation itself ends in a dot, the format holds two dots
					// together; collapsing them keeps the pieces at indices 0 to 3.
					if(d!=null && df.format(d).contains(".."))
						array=df.format(d).replace("..", ".").split("\\.");
					else
						array=df.format(d).split("\\.");
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The label is the weekday piece, then the name returnMonthName gives for the
				// month piece, then the day piece; for day 05 and month 03 it reads weekday, the
				// name for 03, then 05. ShiftType fills two constructor arguments, and the member
				// id and name form the Expertise.
				this.actionList.add(new Action(obj.getString("SAHShiftCtrl").trim(), obj.getString("SAHQualCode").trim(), 
						array[0]+" "+C4UProfessionalsHelper.returnMonthName(array[2])+" "+array[1], obj.getString("ShiftType").trim(), obj.getString("ShiftType").trim(), new Expertise(obj.getString("SMDMemberId").trim(),obj.getString("MbrName").trim())));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Binds each Action to an action_list_rows row, reusing convertView when the list recycles
	 * one. It holds the same list object as the activity, so calling notifyDataSetChanged after
	 * parseJSon is enough to refresh it.
	 */
	private class CustomAdapter extends ArrayAdapter<Action> {

		private Context context;
		private List<Action> actionList;

		CustomAdapter(Context context, List<Action> actionList) {
			super(context, R.layout.action_list_rows, actionList);
			this.actionList=actionList;
			this.context=context;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) 
						context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.action_list_rows,parent,false);
			}

			TextView date = (TextView) convertView.findViewById(R.id.text1);
			TextView type = (TextView) convertView.findViewById(R.id.text2);
			TextView qualification = (TextView) convertView.findViewById(R.id.text4);
			TextView member = (TextView) convertView.findViewById(R.id.text3);
			date.setText(actionList.get(position).getDate());
			type.setText(actionList.get(position).getShiftType());
			qualification.setText(actionList.get(position).getQualification().trim());
			// A member description of "0" is shown as an empty cell.
			if(!actionList.get(position).getMember().getDescription().equals("0"))
				member.setText(actionList.get(position).getMember().getDescription());
			else 
				member.setText("");
			return convertView;
		}

	}

	/**
	 * Created on the first successful load and reused afterwards, so later reloads only notify it.
	 */
	private CustomAdapter adapter;
	private class GetData extends AsyncTask<Void, Void, String>{
		private Context ctx;
		private ProgressDialog progressDialog;
		private String type;
		String response = null;

		GetData(Context ctx,String type)
		{		    	 
			this.ctx = ctx;
			this.type=type;
		}

		@Override
		protected void onPreExecute() {
			try{
				progressDialog=C4UProfessionalsHelper.progressDialog(ctx, getResources().getString(R.string.loading_dialog));
				progressDialog.show();
			}catch(Exception e){
				Log.d("", e.getMessage() + "");
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try{
				HashMap<String, String> parameters = new HashMap<String, String>();

				try {
					response = WebServiceHelper.executeWebService(ApplicationConstants.GET_LIST_HISTORY+"/"+historyJsonLocator.getClientInfo().getClientId()+"/"+type, parameters, ctx);
				} catch (Exception e) {
					Log.d("", e.getMessage() + "");
				}
			}catch(Exception e){
				Log.d("", e.getMessage() + "");
			}
			return "";
		}

		@Override
		public void onPostExecute(String result) {
			try
			{
				if (response!=null) {
					JSONObject json1=new JSONObject(response);
					int status=json1.getInt("Status");
					if(status==0){
						String jArray = json1.getString("BookedHsty");

						if (jArray != null && !jArray.equals("")) {
							parseJSon(jArray);
						} else {
							actionList.clear();
						}

						if(actionList!=null){

							if(adapter!=null){

								adapter.notifyDataSetChanged();
							}else{
								adapter = new CustomAdapter(ActionsListHistoryScreen.this, actionList);
								list.setAdapter(adapter);
								list.setItemsCanFocus(false);
							}

						}

					}else if(status == FileConstants.MESSAGE_ACTIVITY_CONSTANT){
						String message = json1.getString("Message");
						String Title = json1.getString("Message");
						C4UProfessionalsHelper.loadMessageActivity(ctx, message,Title);
					}else {
						String message=json1.getString("Message");
						C4UProfessionalsHelper.showToast(ctx, message);
						if(actionList!=null)
							actionList.clear();
						if(adapter!=null)
							adapter.notifyDataSetChanged();
						
					}
					if(actionList==null||actionList.size()==0){
						Intent intent = new Intent();
						if(reset){
							intent.putExtra("Reset", true);
						}else{
							intent.putExtra("Reset", false);
						}
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			C4UProfessionalsHelper.cancelProgressDialog(progressDialog);

		}

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){

		case R.id.left_side_navigation:

			// Going back returns RESULT_OK with the Reset flag, so the caller learns whether a
			// detail visit led to a reload.
			Intent intent = new Intent();
			if(reset){
				intent.putExtra("Reset", true);
			}else{
				intent.putExtra("Reset", false);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;


		case R.id.lock:
			if (WebServiceHelper.checkInternetConnection(this)) {
				new MainFragmentActivity().logOutProfessionalApi(this);
			}else {
				C4UProfessionalsHelper.showToast(this, this.getResources().getString(R.string.internet_connection));
			}
			break;

		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes actionList directly, because the adapter shows that list in the
		// same order.
		Action action=this.actionList.get(position);
		// Passes the shift control value, the member id, the client info and the original
		// selection type; request code 1000 matches the branch in onActivityResult.
		Intent intent=new Intent(this,ActionDetailHistoryScreen.class).putExtra("Shift_ID",action.getActionID()).putExtra("Member_ID",action.getMember().getExpetiseID()).putExtra("Client_info",historyJsonLocator.getClientInfo()).putExtra("selection_Type", getIntent().getStringExtra("selection_Type"));
		startActivityForResult(intent,1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// A true lock extra from the detail screen means the shift is locked, so an alert
				// is shown instead of a reload.
				if(data!=null && data.getBooleanExtra("lock", false)){
					C4UProfessionalsHelper.showAlert(this, true, false, "This shift has been locked by Agency. Please try later.", "Access Denied !!", null);
				}else
				if (WebServiceHelper.checkInternetConnection(this)) {
					// Set before the reload so that any later finish sends Reset as true.
					reset=true;
					// Uses the same selection-type-to-code mapping as onCreate.
					if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.booked))) {
						getDtlBookingHistoryApi("1");
					} else if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.cancelled))) {
						getDtlBookingHistoryApi("2");
					} else if (getIntent().getStringExtra("selection_Type") != null && getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.unfilled))) {
						getDtlBookingHistoryApi("3");
					}
				}else {
					C4UProfessionalsHelper.showToast(this, this.getResources().getString(R.string.internet_connection));
				}
				break;
			}
		}
	}
	// Dtl Booking History Api

	private void getDtlBookingHistoryApi(String type)
	{
		// The dialog is shown before the request and cancelled at the end of both onResponse and
		// onFailure.
		final ProgressDialog progressDialog = C4UProfessionalsHelper.progressDialog(this,getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		
		// Retrofit runs the call asynchronously against the SplashActivity base link plus a slash,
		// using the client id and type code. The callbacks run after this method has returned.
		RetroClient.getApiService(SplashActivity.appServiceLink+"/").getDtlBookingHistoryApi(historyJsonLocator.getClientInfo().getClientId(),type).enqueue(new Callback<ArrayList<CommonDataModel>>()
		{
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response)
			{
				try
				{
					// Only HTTP 200 is processed; any other code shows a server error toast and
					// leaves the list as it was.
					if (response.code() == 200)
					{
						// The first element of the body carries the status, the history JSON text,
						// the message and the title.
						int status = response.body().get(0).getStatus();

						// Status 0 is success: the BookedHsty text is parsed into actionList, or
						// the list is cleared when that text is null or empty. The adapter is then
						// created or notified.
						if(status==0){
							String jArray = response.body().get(0).getBookedHsty();

							if (jArray != null && !jArray.equals("")) {
								parseJSon(jArray);
							} else {
								actionList.clear();
							}
							if(actionList!=null){

								if(adapter!=null){

									adapter.notifyDataSetChanged();
								}else{
									adapter = new CustomAdapter(ActionsListHistoryScreen.this, actionList);
									list.setAdapter(adapter);
									list.setItemsCanFocus(false);
								}

							}
						}
						else if(status == FileConstants.MESSAGE_ACTIVITY_CONSTANT)
						{
							String message = response.body().get(0).getMessage();
							String Title = response.body().get(0).getTitle();
							C4UProfessionalsHelper.loadMessageActivity(ActionsListHistoryScreen.this, message,Title);
						}
						else
						{
							// Any other status shows the returned message and empties the
							// displayed list.
							String message=response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(ActionsListHistoryScreen.this, message);
							if(actionList!=null)
								actionList.clear();
							if(adapter!=null)
								adapter.notifyDataSetChanged();
						}
						// An empty list after any status closes the screen with RESULT_OK and the
						// Reset flag, so a type with no history does not stay open.
						if(actionList==null||actionList.size()==0){
							Intent intent = new Intent();
							if(reset){
								intent.putExtra("Reset", true);
							}else{
								intent.putExtra("Reset", false);
							}
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					else
					{
						C4UProfessionalsHelper.showToast(ActionsListHistoryScreen.this,getString(R.string.server_connection_error));
					}
				}
				catch (Exception e)
				{
					// An exception, such as an empty body with no first element, shows a generic
					// error toast; the dialog is still cancelled below.
					e.printStackTrace();
					C4UProfessionalsHelper.showToast(ActionsListHistoryScreen.this, getString(R.string.something_went_wrong));
				}
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t)
			{

				// On network failure the list is left untouched and a connection error toast is
				// shown.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(ActionsListHistoryScreen.this, getString(R.string.internet_connection_error));
			}
		});

	}
}
