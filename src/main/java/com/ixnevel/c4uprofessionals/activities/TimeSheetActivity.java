/*
 * Shows the pending timesheets (dockets) for the client passed in the launching intent, so the
 * user can open each one for review. The list is fetched with Retrofit in
 * appProfPendingTimeSheetApi, and onTaskComplete reads a raw JSON string through the same steps.
 * Both paths hand the TsDetails JSON array string to getTimeSheetDetails, which refills listItems
 * in place. listItems is the same list instance that backs CustomAdapter, so notifyDataSetChanged
 * is enough to redraw the rows. Tapping a row opens TimeSheetDetailsScreen with request code 1000,
 * and the refresh icon or a returned "refresh" flag runs the fetch again.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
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
import com.ixnevel.c4uprofessionals.model.CommonDataModel;
import com.ixnevel.c4uprofessionals.model.TimeSheetDetails;
import com.ixnevel.c4uprofessionals.services.RetroClient;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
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
 * The activity is its own listener for the header clicks, row clicks and async task results, so
 * onClick and onItemClick tell their sources apart by view id and position.
 */
public class TimeSheetActivity extends SlidingFragmentActivity implements
		WebServiceJsonInterface, View.OnClickListener, AdapterView.OnItemClickListener, AsyncTaskCompleteListener<String> {

	private ListView list;
	/**
	 * Created on the first successful load and reused afterwards; later loads only call
	 * notifyDataSetChanged.
	 */
	private CustomAdapter adapter;
	/**
	 * Comes from the "selected_item" extra; while it is null no fetch is ever made, either at
	 * start or on refresh.
	 */
	private Client client;

	/**
	 * Cleared and refilled in place, never reassigned, because the adapter keeps a reference to
	 * this exact list.
	 */
	private List<TimeSheetDetails> listItems;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.timesheet);

		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);

		listItems = new ArrayList<TimeSheetDetails>();

		if (getIntent().getParcelableExtra("selected_item") != null)
			client = getIntent().getParcelableExtra("selected_item");

		FontableTextView hamburger = (FontableTextView) findViewById(R.id.left_nav);
		FontableTextView refreshIcon = (FontableTextView) findViewById(R.id.lock);
		FontableTextView clientText = (FontableTextView) findViewById(R.id.client_name);
		if (client != null && client.getClientNAme() != null)
			clientText.setText(client.getClientNAme());

		// A true "direct" flag shows the menu icon and makes the nav area toggle the sliding menu;
		// otherwise it shows a back icon and the nav area finishes the screen.
		if (getIntent().getBooleanExtra("direct", false))
			hamburger.setText(getResources().getString(R.string.left_nav_icon));
		else
			hamburger.setText(getResources().getString(R.string.back_button));

		RelativeLayout sidebarBut = (RelativeLayout) findViewById(R.id.left_side_navigation);
		sidebarBut.setOnClickListener(this);

		refreshIcon.setText(getResources().getString(R.string.refresh_icon));
		refreshIcon.setOnClickListener(this);

		findViewById(R.id.done_button).setVisibility(View.GONE);

		FontableTextView title = (FontableTextView) findViewById(R.id.title1);
		title.setText(getResources().getString(R.string.authorize_timesheets));

		HashMap<String, String> hmap = new HashMap<String, String>();

		// The request is built from client.getClientId(), so it is only made when a client was
		// passed.
		if (client != null) {
			if (WebServiceHelper.checkInternetConnection(TimeSheetActivity.this))
				appProfPendingTimeSheetApi();
			else
				C4UProfessionalsHelper.showToast(this,
						getResources().getString(R.string.internet_connection));
		}

		// Retrofit delivers the callback after onCreate returns, so list is assigned before the
		// callback uses it.
		list = (ListView) findViewById(R.id.listview);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.left_side_navigation:
				if (getIntent().getBooleanExtra("direct", false))
					toggle();
				else
					finish();
				break;

			// The refresh icon reuses the "lock" view id and runs the same fetch as onCreate.
			case R.id.lock:
				HashMap<String, String> hmap = new HashMap<String, String>();

				if (client != null) {
					if (WebServiceHelper
							.checkInternetConnection(TimeSheetActivity.this))
						appProfPendingTimeSheetApi();
					else
						C4UProfessionalsHelper.showToast(this, getResources()
								.getString(R.string.internet_connection));
				}

				break;

			default:
				break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position, which indexes listItems directly because the adapter shows
		// that list in order.
		Intent i = new Intent(this, TimeSheetDetailsScreen.class).putExtra(
				"member", listItems.get(arg2).getMemberName()).putExtra(
				"member_id", listItems.get(arg2).getMemberId()).putExtra(
				"timesheet", listItems.get(arg2).getTimesheetNo()).putExtra("isdocketChanged",listItems.get(arg2).getIsChanged()).putExtra(
				"client", client);

		// The request code 1000 is the one onActivityResult checks before it reloads.
		startActivityForResult(i, 1000);
	}
	/**
	 * Handles a raw JSON reply in which Status 0 means success, with TsDetails as the payload and
	 * Message as the error text; a missing key throws JSONException, which is only printed. Unlike
	 * the Retrofit path, it does not make the instruction text or bottom bar visible again.
	 */
	@Override
	public void onTaskComplete(String result, int requestCode) {

		try {
			FontableTextView empty_list;

			JSONObject responseJson = new JSONObject(result);
			if (responseJson.getInt("Status") == 0) {
				empty_list = (FontableTextView) findViewById(R.id.empty_list);

				// A null or empty TsDetails clears the list, so the empty state below is shown.
				String timeSheetDetails = responseJson.getString("TsDetails");
				if (timeSheetDetails != null
						&& !timeSheetDetails.equals(""))
					getTimeSheetDetails(timeSheetDetails);
				else
					listItems.clear();

				if (listItems != null) {

					empty_list.setVisibility(View.GONE);

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						adapter = new CustomAdapter(this, listItems);
						list.setAdapter(adapter);
						list.setItemsCanFocus(false);
					}

					// The empty state hides the instruction text and the bottom bar and shows the
					// "No Pending Timesheet." message instead.
					if (listItems.size() == 0) {
						findViewById(R.id.inst).setVisibility(View.GONE);
						findViewById(R.id.bottom_bar).setVisibility(View.GONE);

						empty_list.setVisibility(View.VISIBLE);
						empty_list.setText("No Pending Timesheet.");
						((FontableTextView) findViewById(R.id.bottom_bar_text))
								.setVisibility(View.GONE);
					}
				}
			} else
				C4UProfessionalsHelper.showToast(this, responseJson
						.getString("Message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears listItems, then adds one TimeSheetDetails for each element of the JSON array string.
	 * Each element is read as a string and parsed again as an object. Any missing key makes
	 * getString throw, which ends the loop. Rows added before that point stay in the list and the
	 * bottom bar count is not updated.
	 */
	protected void getTimeSheetDetails(String result) {

		FontableTextView bottomBarText = (FontableTextView) findViewById(R.id.bottom_bar_text);

		listItems.clear();

		try {
			JSONArray jArray = new JSONArray(result);

			for (int i = 0; i < jArray.length(); i++) {
				String timesheet_det_json = jArray.getString(i);
				JSONObject timesheet_det_obj = new JSONObject(
						timesheet_det_json);

				TimeSheetDetails timesheet_details = new TimeSheetDetails(
						timesheet_det_obj.getString("MbrName"),
						timesheet_det_obj.getString("MbrId"),
						timesheet_det_obj.getString("TimeSheetNo"),
						timesheet_det_obj.getString("ShiftDate"),
						timesheet_det_obj.getString("ServiceLoc"),
						timesheet_det_obj.getString("ServiceLoc"),
						timesheet_det_obj.getString("MealBreakMins"),
                        timesheet_det_obj.getString("TsChanges"));

				listItems.add(timesheet_details);
			}

			// Sets the count text with a plural: one element gives "1 Docket for Review" and three
			// give "3 Dockets for Review". An empty array leaves the previous text unchanged.
			if (jArray.length() > 0) {
				if (jArray.length() == 1)
					bottomBarText.setText(jArray.length() + " Docket for Review");
				else
					bottomBarText.setText(jArray.length() + " Dockets for Review");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static menu selection marker that LeftNavigationMenuFragment holds.
		LeftNavigationMenuFragment.currentsel = "";
	}

	/**
	 * Inflates timesheet_row only when there is no recycled view, then fills it from actionList,
	 * which is the activity's listItems.
	 */
	private class CustomAdapter extends ArrayAdapter<TimeSheetDetails> {
		private Context context;
		private List<TimeSheetDetails> actionList;

		CustomAdapter(Context context, List<TimeSheetDetails> values) {
			super(context, R.layout.timesheet_row, values);
			this.actionList = values;
			this.context = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.timesheet_row, parent, false);
			}

			// Colors are set in both branches because a recycled row keeps the colors of the row
			// it showed before. getIsChanged must be a numeric string, since parseInt throws on
			// anything else.
			TextView name_tv = (TextView) rowView.findViewById(R.id.text1);
			TextView timesheet_tv = (TextView) rowView.findViewById(R.id.docket_no);
			TextView date_area_tv = (TextView) rowView.findViewById(R.id.text2);
			RelativeLayout relative_layout = (RelativeLayout) rowView
					.findViewById(R.id.row_layout);

			// Changed dockets show their number in red, others in blue
			if (Integer.parseInt(actionList.get(position).getIsChanged()) == 1) {
				name_tv.setTextColor(getResources().getColor(
						R.color.text_black_color));
				timesheet_tv.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
				date_area_tv.setTextColor(getResources().getColor(
						R.color.text_black_color));
			} else {
				name_tv.setTextColor(getResources().getColor(
						R.color.text_black_color));
				timesheet_tv.setTextColor(getResources().getColor(R.color.timesheet_blue));
				date_area_tv.setTextColor(getResources().getColor(
						R.color.text_black_color));
			}

			name_tv.setText(actionList.get(position).getMemberName());
			timesheet_tv.setText(actionList.get(position).getTimesheetNo());

			// With a non-empty area, the line shows the shift date, three spaces, then the area;
			// otherwise it shows the date alone.
			if (actionList.get(position).getArea() != null && !actionList.get(position).getArea().equals(""))
				date_area_tv.setText(actionList.get(position).getShiftDate()
						+ "   " + actionList.get(position).getArea());
			else
				date_area_tv.setText(actionList.get(position).getShiftDate());

			return rowView;
		}


	}

	/**
	 * Reloads only when the result is RESULT_OK for request 1000 and the returned data has
	 * "refresh" set to true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
			case Activity.RESULT_OK:
				if (requestCode == 1000) {
					if (data != null) {
						if (data.getBooleanExtra("refresh", false)) {

							if (WebServiceHelper
									.checkInternetConnection(this))
								appProfPendingTimeSheetApi();
							else
								C4UProfessionalsHelper.showToast(this,
										getResources()
												.getString(
														R.string.internet_connection));
						}
					}
				}
				break;
		}
	}

	/**
	 * Shows a loading dialog and calls the pending-timesheet endpoint at
	 * SplashActivity.appServiceLink plus "/" with the client id. client must be non-null, which
	 * every caller checks first. The dialog is cancelled in both onResponse and onFailure.
	 */
	private void appProfPendingTimeSheetApi() {

		final ProgressDialog progressDialog = C4UProfessionalsHelper
				.progressDialog(this, getResources().getString(R.string.loading_dialog));
		progressDialog.show();

		String url = SplashActivity.appServiceLink + "/";
		RetroClient.getApiService(url)
				.appProfPendingTimeSheetApi(client.getClientId())
				.enqueue(new Callback<ArrayList<CommonDataModel>>() {
					@Override
					public void onResponse(Call<ArrayList<CommonDataModel>> call, Response<ArrayList<CommonDataModel>> response) {
						// Only HTTP 200 is parsed; any other code shows the server connection
						// error toast.
						if (response.code() == 200) {
							try {
								// Only the first element of the body is read. A null body or empty
								// list throws, and the catch below shows the "something went
								// wrong" toast.
								if (response.body().get(0).getStatus() == 0) {
									FontableTextView empty_list;
									empty_list = (FontableTextView) findViewById(R.id.empty_list);

									String timeSheetDetails = response.body().get(0).getTsDetails();

									if (timeSheetDetails != null
											&& !timeSheetDetails.equals(""))
										getTimeSheetDetails(timeSheetDetails);
									else
										listItems.clear();

									if (listItems != null) {

										// Shows the instruction, bottom bar and count again,
										// because an earlier empty result may have hidden them.
										empty_list.setVisibility(View.GONE);
										findViewById(R.id.inst).setVisibility(View.VISIBLE);
										findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
										findViewById(R.id.bottom_bar_text).setVisibility(View.VISIBLE);

										if (adapter != null) {
											adapter.notifyDataSetChanged();
										} else {
											adapter = new CustomAdapter(TimeSheetActivity.this, listItems);
											list.setAdapter(adapter);
											list.setItemsCanFocus(false);
										}

										// The same empty-state handling as in onTaskComplete,
										// applied after the adapter has been refreshed.
										if (listItems.size() == 0) {
											findViewById(R.id.inst).setVisibility(View.GONE);
											findViewById(R.id.bottom_bar).setVisibility(View.GONE);

											empty_list.setVisibility(View.VISIBLE);
											empty_list.setText("No Pending Timesheet.");
											((FontableTextView) findViewById(R.id.bottom_bar_text))
													.setVisibility(View.GONE);
										}
									}

								} else {
									String message = response.body().get(0).getMessage();
									C4UProfessionalsHelper.showToast(TimeSheetActivity.this, message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								C4UProfessionalsHelper.showToast(TimeSheetActivity.this, getString(R.string.something_went_wrong));
							}
						} else {
							C4UProfessionalsHelper.showToast(TimeSheetActivity.this, getString(R.string.server_connection_error));
						}
						// Placed after the branches, so the dialog is cancelled on success, on a
						// server error and after a caught exception.
						C4UProfessionalsHelper.cancelProgressDialog(progressDialog);
					}

					@Override
					public void onFailure(Call<ArrayList<CommonDataModel>> call, Throwable t) {
						// A network or conversion failure cancels the dialog and shows the
						// connection error toast, and the list is left as it was.
						C4UProfessionalsHelper
								.cancelProgressDialog(progressDialog);
						C4UProfessionalsHelper.showToast(TimeSheetActivity.this, getString(R.string.internet_connection_error));
					}
				});
	}

}
