/*
 * Lets the user pick at most one person from the personnel list held by the ClientJSonLocator
 * singleton and returns that choice to the calling activity. The selected row index lives in the
 * position field, where -1 means nothing is selected. That field is seeded from the incoming
 * "selected_item" extra, updated by row taps, reset by Clear, and read both by the layout listener
 * that redraws the check mark and by the Done and view-member buttons.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.adapters.SingleListAdapter;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.WebServiceHelper;
import com.custom.view.CheckableRelativeLayout;

/**
 * This activity is properly select personnel to booking for that .
 * 
 * 
 */
public class CustomSingleChoiceListview extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ClientJSonLocator clientJsonLocator;
	private ListView listview;
	/**
	 * Index into the personnel list, or -1 for no selection; every handler below checks against -1
	 * before indexing.
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_listview_single_selection);
		FontableTextView left = (FontableTextView) findViewById(R.id.left_nav);
		left.setOnClickListener(this);
		FontableTextView lock = (FontableTextView) findViewById(R.id.lock);
		lock.setOnClickListener(this);
		FontableButton view = (FontableButton) findViewById(R.id.view_member);
		view.setOnClickListener(this);
		left.setText(getResources().getString(R.string.clear));
		left.setTextColor(getResources().getColor(
				R.color.buttons_with_red_color));
		lock.setTextColor(getResources().getColor(
				R.color.done_text_blue_color));
		lock.setText(getResources().getString(R.string.done));
		FontableTextView title = (FontableTextView) findViewById(R.id.title);
		title.setText("Select Personnel");
		clientJsonLocator = ClientJSonLocator.getInstance();
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		if (clientJsonLocator.getPersonnel() != null
				&& clientJsonLocator.getPersonnel().size() > 0) {
			// indexOf returns -1 when the passed personnel is not in the list, so the screen then
			// opens with nothing selected.
			if (getIntent().getParcelableExtra("selected_item") != null)
			position = clientJsonLocator.getPersonnel().indexOf((Personnel)getIntent().getParcelableExtra("selected_item"));
			SingleListAdapter adapter = new SingleListAdapter(this,
					clientJsonLocator.getPersonnel());
			listview.setAdapter(adapter);
			listview.setItemsCanFocus(false);
			// Re-check the preselected row once the list has been laid out
			listview.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						// Runs on every layout pass, not just the first, so the check mark is
						// restored after scrolling or relayout.
						public void onGlobalLayout() {
							if (position != -1) {
								// Converts the list index to a child index among the visible rows.
								// For example, position 7 with first visible row 5 gives child 2.
								// If the row is off screen, getChildAt yields null, the instanceof
								// test fails and nothing is checked.
								ViewGroup mylistpos = (ViewGroup) listview
										.getChildAt(position - listview.getFirstVisiblePosition());
								if (mylistpos instanceof CheckableRelativeLayout) {
									((CheckableRelativeLayout) mylistpos)
											.setChecked(true);
								}
							}
						}
					});

		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Stores the row index in list coordinates, matching the indexes used with
		// getPersonnel().get.
		position = pos;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_nav:
			if (clientJsonLocator.getPersonnel() != null) {
				position = -1;
			}
			// Only visible rows exist as children; indexes past the child count give null, which
			// the instanceof check skips.
			for (int pos = 0; pos < clientJsonLocator.getPersonnel().size(); pos++) {
				ViewGroup mylistpos = (ViewGroup) listview.getChildAt(pos);
				if (mylistpos instanceof CheckableRelativeLayout) {
					((CheckableRelativeLayout) mylistpos).setChecked(false);
				}
			}

			break;

		case R.id.lock:
			Intent intentTemp = new Intent();
			// Done always reports RESULT_OK. With no selection the result intent carries no
			// "selected_item", which tells the caller the choice was cleared.
			if (position != -1) {
				intentTemp
						.putExtra(
								"selected_item",
								clientJsonLocator.getPersonnel()
										.get(position));
			}

			setResult(Activity.RESULT_OK, intentTemp);
			finish();
			break;
		case R.id.view_member:
			if (position!=-1)
			{
				// Member details are fetched only when a connection is available; otherwise a
				// toast is shown and nothing is requested.
				if (WebServiceHelper.checkInternetConnection(this)) {
					new ActionDetailScreen().getMemberDetailsApi(this, clientJsonLocator.getPersonnel().get(position).getMemberID() ,clientJsonLocator.getClientInfo());
				} else {
					C4UProfessionalsHelper.showToast(this, getResources().getString(R.string.internet_connection));
				}
			}
			else
			{
				// Reached when no row is selected, so the member ID lookup never runs with index
				// -1.
				C4UProfessionalsHelper.showAlert(this, true, false, "Please select appropriate Member first.", getResources().getString(R.string.warning), null);
			}
			break;
		default:
			break;
		}

	}
}
