/*
 * Shows a two-entry menu for one client, from which the user opens RequestPersonnel in either
 * request or restrict mode. The client passed in the launching intent is stored in the
 * PersonnelJSonLocator singleton while the screen is alive, and onDestroy clears it. A row tap
 * starts RequestPersonnel for a result with request code 1000. When that screen returns OK with a
 * refresh flag and a client is known, the pending-timesheet endpoint is called through Retrofit.
 * Its handler works like onTaskComplete does for a raw JSON string: an empty TsDetails empties the
 * list and switches the screen to an empty-state message. The "direct" intent flag decides whether
 * the left button toggles the sliding menu or closes the screen.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.ixnevel.c4uprofessionals.utility.PersonnelJSonLocator;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestAndRestriction extends SlidingFragmentActivity
		implements WebServiceJsonInterface, View.OnClickListener,
		AdapterView.OnItemClickListener,AsyncTaskCompleteListener<String>
{
	/**
	 * Wraps the same listItems object, so both response handlers can show a cleared list by
	 * calling notifyDataSetChanged instead of building a new adapter.
	 */
	private CustomAdapter adapter;
	private ListView list;
	/**
	 * Holds the menu rows, each a ClientOld with the label in its name slot and an empty second
	 * value; onItemClick reads that label back to decide what to open.
	 */
	private List<ClientOld> listItems;
	/**
	 * Stays null unless the intent carried selected_item, and onActivityResult only refreshes when
	 * it is set, because the request needs its client id.
	 */
	private Client client;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookings_fragment);
		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		findViewById(R.id.actionBarMenu).setVisibility(View.VISIBLE);
		// The client is both kept in this field and placed in the singleton; onDestroy sets the
		// singleton back to null.
		if (getIntent().getParcelableExtra("selected_item") != null)
		{
			client = getIntent().getParcelableExtra("selected_item");
			PersonnelJSonLocator.getInstance().setClientInfo(client);
		}
		FontableTextView nav = (FontableTextView) findViewById(R.id.left_nav);
		FontableTextView lock = (FontableTextView) findViewById(R.id.lock);
		FontableTextView client_name=(FontableTextView) findViewById(R.id.client_name);
		
		// With no client or no name, the header keeps whatever text the layout defines.
		if(client!=null && client.getClientNAme()!=null) {
			client_name.setText(client.getClientNAme());
		}
		// The icon chosen here goes with the behaviour in onClick: a menu icon when the left
		// button toggles the menu, a back icon when it finishes the screen.
		if(getIntent().getBooleanExtra("direct", false))
		{
			nav.setText(getResources().getString(R.string.left_nav_icon));
		} else
		{
			nav.setText(getResources().getString(R.string.back_button));
		}
		((RelativeLayout) findViewById(R.id.left_side_navigation)).setOnClickListener(this);
		// The refresh glyph is set but the view stays invisible, so it takes no visible part in
		// this screen.
		lock.setVisibility(View.INVISIBLE);
		lock.setText(getResources().getString(R.string.refresh_icon));
		findViewById(R.id.done_button).setVisibility(View.GONE);
		FontableTextView title = (FontableTextView) findViewById(R.id.title1);
		title.setText(getResources().getString(R.string.request_and_restriction));

		@SuppressWarnings("rawtypes")
		HashMap locdata = new HashMap();

		// Exactly two fixed entries, taken from string resources; onItemClick compares against the
		// same resources, so editing the label text does not break the tap handling.
		listItems = new ArrayList<ClientOld>();
		
		listItems.add(new ClientOld(getResources().getString(R.string.request_personnel), ""));
		listItems.add(new ClientOld(getResources().getString(R.string.restrict_personnel), ""));

		list = (ListView) findViewById(R.id.listview);
		list.setOnItemClickListener(this);
		adapter = new CustomAdapter(this, listItems);
		list.setAdapter(adapter);
		list.setItemsCanFocus(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3)
	{
		// The row is identified by its displayed text, not its position; a label that matches
		// neither string makes the tap do nothing.
		String data = listItems.get(pos).getClientNAme();

		if (data.equals(getResources().getString(R.string.request_personnel)))
		{
			// Request code 1000 is the value onActivityResult checks, and selection_Type tells
			// RequestPersonnel which mode to use.
			startActivityForResult(new Intent(this, RequestPersonnel.class).putExtra("selection_Type", "Request Personnel"), 1000);
		} else if (data.equals(getResources().getString(R.string.restrict_personnel)))
		{
			startActivityForResult(new Intent(this, RequestPersonnel.class).putExtra("selection_Type", "Restrict Personnel"), 1000);
		}
	}
	
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{

			case R.id.left_side_navigation:
			{
				// toggle the navigation menu, or close the screen when not opened directly
				if (getIntent().getBooleanExtra("direct", false))
				{
					// Opened directly, the left button opens or closes the sliding menu; otherwise
					// it closes this screen and returns to the caller.
					toggle();
				} else
				{
					finish();
				}
			}
			break;
		}

	}

	@Override
	public void onTaskComplete(String result, int action)
	{
		try {
			// Parses a raw JSON reply in which Status 0 means success and anything else shows the
			// Message field as a toast; a JSONException, including a missing key, is only printed
			// and leaves the screen unchanged.
			JSONObject responseJsonObject = new JSONObject(result);
			int status = responseJsonObject.getInt("Status");

			if (status == 0)
			{
				FontableTextView empty_list = (FontableTextView) findViewById(R.id.empty_list);
				String tsDetails = responseJsonObject.getString("TsDetails");
				// For example, TsDetails "" empties the list, so its size becomes 0 and the
				// empty-state block below runs; any non-empty TsDetails leaves the two menu rows
				// as they are.
				if (tsDetails == null || tsDetails.equals(""))
				{
					listItems.clear();
				}

				if (listItems != null)
				{

					empty_list.setVisibility(View.GONE);
					// The adapter is normally already set in onCreate, so this usually just
					// redraws; the else branch rebuilds and reattaches it.
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					} else
					{
						adapter = new CustomAdapter(this, listItems);
						list.setAdapter(adapter);
						list.setItemsCanFocus(false);
					}

					// An empty list hides the instruction, the bottom bar and its text, and shows
					// the empty-list message instead.
					if (listItems.size() == 0)
					{
						findViewById(R.id.inst).setVisibility(View.GONE);
						findViewById(R.id.bottom_bar).setVisibility(View.GONE);
						empty_list.setVisibility(View.VISIBLE);
						empty_list.setText("No Pending Timesheet.");
						((FontableTextView) findViewById(R.id.bottom_bar_text))
								.setVisibility(View.GONE);
					}
				}
			} else
			{
				C4UProfessionalsHelper.showToast(this, responseJsonObject.getString("Message"));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Resets the navigation menu's shared selection and removes the client from the singleton,
		// so later screens do not see a stale client.
		LeftNavigationMenuFragment.currentsel = "";
		PersonnelJSonLocator.getInstance().setClientInfo(null);
	}
	
	/**
	 * Renders each option as a single line of text; getView inflates row_layout itself for new
	 * rows.
	 */
	private class CustomAdapter extends ArrayAdapter<ClientOld>
	{

		private List<ClientOld> optionList;
		private Context context;

		CustomAdapter(Context context, List<ClientOld> optionList)
		{
			super(context, R.layout.row_layout_2, optionList);
			this.optionList = optionList;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when there is one and inflates a new row only when there is
			// none.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_layout, parent, false);
			}

			TextView nameTextView = (TextView) convertView.findViewById(R.id.text1);
			TextView iconTextView = (TextView) convertView
					.findViewById(R.id.text2);
			// The second text view is hidden on every bind, because a recycled row could otherwise
			// keep its earlier state.
			iconTextView.setVisibility(View.GONE);
			nameTextView.setText(optionList.get(position).getClientNAme());

			return convertView;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reacts only to RESULT_OK from request code 1000; the child must also set refresh to true
		// and a client must be known before any network call is made.
		if(resultCode==RESULT_OK && requestCode==1000)
		{
			if(data!=null)
			{
				if(data.getBooleanExtra("refresh", false) && client != null)
				{
					@SuppressWarnings("rawtypes")
					HashMap locdata = new HashMap();
					// Checks connectivity first, so the user gets a toast instead of a request
					// that cannot succeed.
					if (WebServiceHelper.checkInternetConnection(this))
					{
						appProfPendingTimeSheetApi();
					} else
					{
						C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
					}
				}
			}
		}
	}

	private void appProfPendingTimeSheetApi()
	{
		// The dialog is shown before the call is queued and is cancelled on every path: after the
		// try/catch in onResponse, and in onFailure.
		final ProgressDialog progressDialog = C4UProfessionalsHelper
				.progressDialog(this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();
		// Builds the service from SplashActivity.appServiceLink plus a trailing slash and asks for
		// the pending timesheets of the current client's id.
		Call<ArrayList<CommonDataModel>> endpoint = RetroClient.getApiService(SplashActivity.appServiceLink + "/")
				.appProfPendingTimeSheetApi(client.getClientId());
		endpoint.enqueue(new Callback<ArrayList<CommonDataModel>>() {
			@Override
			public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
				// Any non-200 code gives a server-error toast. On 200, only the first element of
				// the body is read, and a null or empty body throws into the catch, which shows
				// the generic error toast.
				if (response.code() == 200) {
					try {
						if (response.body().get(0).getStatus() ==0) {
							FontableTextView empty_list = (FontableTextView) findViewById(R.id.empty_list);
							String tsDetails = response.body().get(0).getTsDetails();
							if (tsDetails == null || tsDetails.equals("")) {
								listItems.clear();
							}

							if (listItems != null) {

								empty_list.setVisibility(View.GONE);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new CustomAdapter(RequestAndRestriction.this, listItems);
									list.setAdapter(adapter);
									list.setItemsCanFocus(false);
								}

								if (listItems.size() == 0) {
									findViewById(R.id.inst).setVisibility(View.GONE);
									findViewById(R.id.bottom_bar).setVisibility(View.GONE);
									empty_list.setVisibility(View.VISIBLE);
									empty_list.setText("No Pending Timesheet.");
									((FontableTextView) findViewById(R.id.bottom_bar_text))
											.setVisibility(View.GONE);
								}
							}

						}else {
							String message = response.body().get(0).getMessage();
							C4UProfessionalsHelper.showToast(RequestAndRestriction.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						C4UProfessionalsHelper.showToast(RequestAndRestriction.this,getString(R.string.something_went_wrong));
					}
				}else {
					C4UProfessionalsHelper.showToast(RequestAndRestriction.this,getString(R.string.server_connection_error));
				}
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
			}

			@Override
			public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
				// A transport failure, such as no network or a timeout, reaches here rather than
				// onResponse.
				C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
				C4UProfessionalsHelper.showToast(RequestAndRestriction.this, getString(R.string.internet_connection_error));
			}
		});

	}
}
